/*
 * Shows a prompt dialog whose message is the error text passed in by GeneralPayListener.onError.
 * It uses the title string from Resourcemap and an "确定" (OK) button.
 */
package unnamed;

import com.switfpass.pay.lib.Resourcemap;
import com.switfpass.pay.utils.DialogHelper;
import com.switfpass.pay.utils.DialogInfoSdk;
import com.switfpass.pay.utils.PayDialogInfo;

final class GeneralPayErrorRunnable
  implements Runnable
{
  private GeneralPayListener listener;
  /**
   * GeneralPayListener builds this runnable only with a non-null error, and run relies on that
   * when it calls toString.
   */
  private final Object error;
  
  GeneralPayErrorRunnable(GeneralPayListener paramGeneralPayListener, Object paramObject)
  {
    this.listener = paramGeneralPayListener;
    this.error = paramObject;
  }
  
  @Override
  public final void run()
  {
    DialogInfoSdk localDialogInfoSdk = new DialogInfoSdk(PayDialogInfo.a(this.listener.dialogInfo), PayDialogInfo.a(this.listener.dialogInfo).getResources().getString(Resourcemap.getById_title_prompt()), "" + this.error.toString(), "确定", 0, null);
    // The dialog is resized before show, as the listeners do with their own dialog in
    // onPreExecute.
    DialogHelper.resize(PayDialogInfo.a(this.listener.dialogInfo), localDialogInfoSdk);
    localDialogInfoSdk.show();
  }
}
