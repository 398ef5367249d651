/*
 * Wraps an auth listener so that a finished QQ authorization starts a background profile fetch
 * instead of reporting completion directly; cancel and error go straight to the wrapped listener.
 */
package unnamed;

import com.umeng.qq.handler.UmengQQHandler;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.QueuedWork;

import java.util.Map;

public class QQAuthListener implements UMAuthListener {
    final UmengQQHandler handler;
    final UMAuthListener listener;

    public QQAuthListener(UmengQQHandler handler, UMAuthListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override // com.umeng.socialize.UMAuthListener
    public void onCancel(SHARE_MEDIA share_media, int i) {
        // The incoming platform and code are ignored; QQ with code 2 is always reported.
        this.listener.onCancel(SHARE_MEDIA.QQ, 2);
    }

    @Override // com.umeng.socialize.UMAuthListener
    public void onComplete(SHARE_MEDIA share_media, int i, Map map) {
        // QQProfileCompleteTask and QQProfileErrorTask later reach the wrapped listener through
        // the fetch task's authListener field.
        QueuedWork.runInBack(new QQProfileFetchTask(this));
    }

    @Override // com.umeng.socialize.UMAuthListener
    public void onError(SHARE_MEDIA share_media, int i, Throwable th) {
        this.listener.onError(SHARE_MEDIA.QQ, 2, th);
    }
}
