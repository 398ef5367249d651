/*
 * When OK is pressed, asks the user through showConfirm whether to interrupt the transaction in
 * progress, passing the dialog from a_5.
 */
package unnamed;

import com.switfpass.pay.utils.PayDialogInfo;
import com.switfpass.pay.utils.ProgressInfoDialog;

public final class NativePayCancelBtn implements ProgressInfoDialog.HandleBtn
{
    
    private PayDialogInfo dialogInfo;
    
    public NativePayCancelBtn(PayDialogInfo info)
    {
        this.dialogInfo = info;
    }
    
    @Override
    public final void handleOkBtn()
    {
        this.dialogInfo.showConfirm("交易进行中，确认是否中断交易？", PayDialogInfo.a_5(this.dialogInfo));
    }
}
