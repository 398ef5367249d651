/*
 * Adapts the j callback interface to a QZone share listener, mapping a with an object to a result,
 * a with an r to an error, and onCancel to a cancel.
 */
package unnamed;

import com.umeng.qq.handler.UmengQZoneHandler;
import com.umeng.qq.tencent.j;
import com.umeng.qq.tencent.r;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;

public class QZoneShareCallback implements j {
    final UmengQZoneHandler handler;
    final UMShareListener listener;

    public QZoneShareCallback(UmengQZoneHandler handler, UMShareListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override // com.umeng.qq.tencent.j
    public void a(Object obj) {
        // Each callback skips the report when no listener was given, so a null listener is allowed
        // here.
        if (this.listener != null) {
            this.listener.onResult(SHARE_MEDIA.QZONE);
        }
    }

    @Override // com.umeng.qq.tencent.j
    public void a(r error) {
        if (this.listener != null) {
            // The error text is the share-failed message directly followed by error.b.
            this.listener.onError(SHARE_MEDIA.QZONE, new Throwable(UmengErrorCode.ShareFailed.getMessage() + error.b));
        }
    }

    @Override // com.umeng.qq.tencent.j
    public void onCancel() {
        if (this.listener != null) {
            this.listener.onCancel(SHARE_MEDIA.QZONE);
        }
    }
}
