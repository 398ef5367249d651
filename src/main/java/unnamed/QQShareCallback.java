/*
 * Adapts the j callback interface to a QQ share listener: a with an object reports success, a with
 * an r reports failure, and onCancel reports cancellation.
 */
package unnamed;

import com.umeng.qq.handler.UmengQQHandler;
import com.umeng.qq.tencent.j;
import com.umeng.qq.tencent.r;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;

public class QQShareCallback implements j {
    final UmengQQHandler handler;
    final UMShareListener listener;

    /**
     * The listener must be non-null, because none of the callbacks check it.
     */
    public QQShareCallback(UmengQQHandler handler, UMShareListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override // com.umeng.qq.tencent.j
    public void a(Object obj) {
        this.listener.onResult(SHARE_MEDIA.QQ);
    }

    @Override // com.umeng.qq.tencent.j
    public void a(r error) {
        // The failure text is the share-failed message followed directly by the error's b field.
        this.listener.onError(SHARE_MEDIA.QQ, new Throwable(UmengErrorCode.ShareFailed.getMessage() + error.b));
    }

    @Override // com.umeng.qq.tencent.j
    public void onCancel() {
        this.listener.onCancel(SHARE_MEDIA.QQ);
    }
}
