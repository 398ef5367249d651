/*
 * WeChat counterpart of the Sina wrapper. Error and cancel go straight to the wrapped listener.
 * Completion ignores its arguments and queues a WxAuthSaveTask in the background, which passes
 * this wrapper's handler and listener to UMWXHandler.a.
 */
package unnamed;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.QueuedWork;
import com.umeng.socialize.handler.UMWXHandler;

import java.util.Map;

public class WxAuthListenerWrapper implements UMAuthListener {

    final UMWXHandler handler;
    final UMAuthListener listener;

    public WxAuthListenerWrapper(UMWXHandler handler, UMAuthListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        QueuedWork.runInBack(new WxAuthSaveTask(this));
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        this.listener.onError(platform, action, t);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        this.listener.onCancel(platform, action);
    }
}
