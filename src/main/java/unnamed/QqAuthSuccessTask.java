/*
 * Runnable that tells the listener a QQ action with code 1 has completed, passing null as the data
 * map; the listener is called without a null check, so it must be set.
 */
package unnamed;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMQQSsoHandler;

public class QqAuthSuccessTask implements Runnable {

    final UMQQSsoHandler handler;
    final UMAuthListener listener;

    public QqAuthSuccessTask(UMQQSsoHandler handler, UMAuthListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onComplete(SHARE_MEDIA.QQ, 1, null);
    }
}
