/*
 * Runnable that shows the dialog returned by UMWXHandler.a through SocializeUtils.safeShowDialog,
 * but only while the global Config.dialogSwitch flag is on.
 */
package unnamed;

import com.umeng.socialize.Config;
import com.umeng.socialize.handler.UMWXHandler;
import com.umeng.socialize.utils.SocializeUtils;

public class WxShowDialogTask implements Runnable {

    final UMWXHandler handler;

    public WxShowDialogTask(UMWXHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (Config.dialogSwitch) {
            SocializeUtils.safeShowDialog(UMWXHandler.a(this.handler));
        }
    }
}
