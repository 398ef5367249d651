/*
 * Key listener that closes the shared Config.wxdialog through SocializeUtils.safeCloseDialog,
 * whichever dialog the key event came from.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.umeng.socialize.Config;
import com.umeng.socialize.handler.UMWXHandler;
import com.umeng.socialize.utils.SocializeUtils;

public class WxDialogKeyListener implements DialogInterface.OnKeyListener {

    final UMWXHandler handler;

    public WxDialogKeyListener(UMWXHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // close the dialog on the first press of the back key
        if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
            SocializeUtils.safeCloseDialog(Config.wxdialog);
        }

        // Returning false leaves the key event unconsumed, so the dialog's own back-key handling
        // still runs as well.
        return false;
    }
}
