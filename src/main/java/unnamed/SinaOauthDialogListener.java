/*
 * Listener given to the Sina OAuth dialog. It forwards cancel, error and completion to an optional
 * inner listener and skips each call when that listener is null. On completion it first calls
 * UmengSinaHandler.a on the handler and chains a(data) and g() on the result.
 */
package unnamed;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UmengSinaHandler;

import java.util.Map;

class SinaOauthDialogListener implements UMAuthListener {

    private UMAuthListener listener;
    final UmengSinaHandler handler;
    
    SinaOauthDialogListener(UmengSinaHandler handler, UMAuthListener listener1) {
        this.listener = null;
        this.listener = listener1;
        this.handler = handler;
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        if (this.listener != null) {
            this.listener.onCancel(platform, action);
        }

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // This runs before the listener is told, so the chained calls see the data first; if any
        // of them throws, the listener is never notified.
        UmengSinaHandler.a(this.handler).a(data).g();
        if (this.listener != null) {
            this.listener.onComplete(platform, action, data);
        }

    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        if (this.listener != null) {
            this.listener.onError(platform, action, t);
        }

    }
}
