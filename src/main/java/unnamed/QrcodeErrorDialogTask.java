/*
 * Task posted by QrcodeOrderListener2.onError that builds a DialogInfoSdk prompt on the listener's
 * Activity, with the prompt title resource, the error text and a fixed button label, then resizes
 * and shows it.
 */
package unnamed;

import com.switfpass.pay.lib.Resourcemap;
import com.switfpass.pay.utils.DialogHelper;
import com.switfpass.pay.utils.DialogInfoSdk;
import com.switfpass.pay.utils.PayDialogInfo;

final class QrcodeErrorDialogTask
  implements Runnable
{
  QrcodeErrorDialogTask(QrcodeOrderListener2 listener, Object message)
  {
    this.listener = listener;
    this.message = message;
  }
  
  public final void run()
  {
    // The error object must not be null, because toString is called on it; onError only posts this
    // task for a non-null error.
    DialogInfoSdk dialog = new DialogInfoSdk(PayDialogInfo.a(this.listener.info), PayDialogInfo.a(this.listener.info).getResources().getString(Resourcemap.getById_title_prompt()), "" + this.message.toString(), "确定", 0, null);
    DialogHelper.resize(PayDialogInfo.a(this.listener.info), dialog);
    dialog.show();
  }
  
  private QrcodeOrderListener2 listener;
  private final Object message;
}
