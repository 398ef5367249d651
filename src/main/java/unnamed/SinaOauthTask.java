/*
 * Runnable that builds an OauthDialog for SINA on the handler's weakly held activity, wraps the
 * listener in a SinaOauthDialogListener, sets the URL fragment to wait for and shows the dialog.
 * The weak reference is read only when the task runs.
 */
package unnamed;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UmengSinaHandler;
import com.umeng.socialize.view.OauthDialog;

public class SinaOauthTask implements Runnable {

    final UmengSinaHandler handler;
    final UMAuthListener listener;

    public SinaOauthTask(UmengSinaHandler handler, UMAuthListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        OauthDialog dialog = new OauthDialog(this.handler.mWeakAct.get(), SHARE_MEDIA.SINA,
                new SinaOauthDialogListener(this.handler, this.listener));
        dialog.setWaitUrl("sina2/main?uid");
        dialog.show();
    }
}
