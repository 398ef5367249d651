/*
 * Runnable that shows the owner's message as a long toast (duration 1, Toast.LENGTH_LONG) on the
 * Activity from PayDialogInfo.a of the owner's info.
 */
package unnamed;

import android.widget.Toast;

import com.switfpass.pay.utils.PayDialogInfo;

final class WapToastTask
  implements Runnable
{
  WapToastTask(WapToastErrorListener owner, Object message)
  {
    this.owner = owner;
    this.message = message;
  }
  
  public final void run()
  {
    // The message must not be null, since toString is called on it.
    Toast.makeText(PayDialogInfo.a(this.owner.info), this.message.toString(), 1).show();
  }
  
  private WapToastErrorListener owner;
  private final Object message;
}
