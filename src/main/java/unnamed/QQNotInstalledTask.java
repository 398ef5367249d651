/*
 * Runnable that reports a QQ error with code 0 to the handler's field c, using the not-installed
 * message as the Throwable text.
 */
package unnamed;

import com.umeng.qq.handler.UmengQQHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;

public class QQNotInstalledTask implements Runnable {
    final UmengQQHandler handler;

    public QQNotInstalledTask(UmengQQHandler handler) {
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.handler.c.onError(SHARE_MEDIA.QQ, 0, new Throwable(UmengErrorCode.NotInstall.getMessage()));
    }
}
