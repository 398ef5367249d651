/*
 * Dismiss listener that clears the shared static Config.wxdialog when the dialog it is attached to
 * closes, so later code finds no dialog there; the null check only skips a needless write.
 */
package unnamed;

import android.content.DialogInterface;

import com.umeng.socialize.Config;
import com.umeng.socialize.handler.UMWXHandler;

public class WxDialogDismissListener implements DialogInterface.OnDismissListener {

    final UMWXHandler handler;

    public WxDialogDismissListener(UMWXHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (Config.wxdialog != null) {
            Config.wxdialog = null;
        }
    }
}
