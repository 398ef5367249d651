package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Swallows only back-key events. Every other key gets the dialog's normal handling.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener
{
    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        // 4 is the back key: consume it so the dialog stays open
        return i == 4;
    }
}
