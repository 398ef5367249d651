/*
 * Task that shows a prompt dialog carrying a message. It builds a DialogInfoSdk on the Activity
 * from PayDialogInfo.a of the owner's info, with the prompt title resource, the message text and a
 * fixed button label, then resizes it through DialogHelper and shows it.
 */
package unnamed;

import com.switfpass.pay.lib.Resourcemap;
import com.switfpass.pay.utils.DialogHelper;
import com.switfpass.pay.utils.DialogInfoSdk;
import com.switfpass.pay.utils.PayDialogInfo;

final class PromptDialogTask
  implements Runnable
{
  PromptDialogTask(PromptErrorListener owner, Object message)
  {
    this.owner = owner;
    this.message = message;
  }
  
  public final void run()
  {
    // The message must not be null, since its toString is called directly.
    DialogInfoSdk dialog = new DialogInfoSdk(PayDialogInfo.a(this.owner.info), PayDialogInfo.a(this.owner.info).getResources().getString(Resourcemap.getById_title_prompt()), "" + this.message.toString(), "确定", 0, null);
    DialogHelper.resize(PayDialogInfo.a(this.owner.info), dialog);
    dialog.show();
  }
  
  private PromptErrorListener owner;
  private final Object message;
}
