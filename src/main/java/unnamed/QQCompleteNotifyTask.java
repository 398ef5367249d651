/*
 * Runnable that reports a finished QQ action to the listener with code 1 and a null data map, so
 * the listener must accept null data.
 */
package unnamed;

import com.umeng.qq.handler.UmengQQHandler;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQCompleteNotifyTask implements Runnable {
    final UmengQQHandler handler;
    final UMAuthListener listener;

    public QQCompleteNotifyTask(UmengQQHandler handler, UMAuthListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.onComplete(SHARE_MEDIA.QQ, 1, null);
    }
}
