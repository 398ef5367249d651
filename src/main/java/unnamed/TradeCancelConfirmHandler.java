/*
 * ProgressInfoDialog button handler whose handleOkBtn asks PayDialogInfo.showConfirm to show a
 * fixed Chinese interrupt-transaction question together with the a_5 object.
 */
package unnamed;

import com.switfpass.pay.utils.PayDialogInfo;
import com.switfpass.pay.utils.ProgressInfoDialog;

public final class TradeCancelConfirmHandler
  implements ProgressInfoDialog.HandleBtn
{
  public TradeCancelConfirmHandler(PayDialogInfo info)
  {
    this.info = info;
  }
  
  public final void handleOkBtn()
  {
    this.info.showConfirm("交易进行中，确认是否中断交易？", PayDialogInfo.a_5(this.info));
  }
  
  private PayDialogInfo info;
}
