/*
 * Dialog button listener that dismisses the dialog and then passes it to
 * DialogHelper.distoryDialog, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.switfpass.pay.utils.DialogHelper;

public final class DialogDestroyClickListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    DialogHelper.distoryDialog(dialog);
  }
}
