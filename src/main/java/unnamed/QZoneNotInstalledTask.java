/*
 * Runnable that reports a QZone share failure with the not-installed message to the given share
 * listener; unlike the QZone callback, it does not check the listener for null.
 */
package unnamed;

import com.umeng.qq.handler.UmengQZoneHandler;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;

public class QZoneNotInstalledTask implements Runnable {
    final UmengQZoneHandler handler;
    final UMShareListener listener;

    public QZoneNotInstalledTask(UmengQZoneHandler handler, UMShareListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.onError(SHARE_MEDIA.QZONE, new Throwable(UmengErrorCode.NotInstall.getMessage()));
    }
}
