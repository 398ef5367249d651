/*
 * Dialog key listener that reports back-key events (key code 4, KeyEvent.KEYCODE_BACK) as handled,
 * so the dialog's own back handling does not run.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener2
  implements DialogInterface.OnKeyListener
{
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    return keyCode == 4;
  }
}
