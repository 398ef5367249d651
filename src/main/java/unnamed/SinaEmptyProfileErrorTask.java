/*
 * Runnable that reports a failed Sina user-profile request to the listener as an error with action
 * code 0. The Throwable's message is the RequestForUserProfileFailed message followed by a fixed
 * suffix, and the listener must be non-null.
 */
package unnamed;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;
import com.umeng.socialize.handler.UmengSinaHandler;

public class SinaEmptyProfileErrorTask implements Runnable {

    final UmengSinaHandler handler;
    final UMAuthListener listener;

    public SinaEmptyProfileErrorTask(UmengSinaHandler handler, UMAuthListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.onError(SHARE_MEDIA.SINA, 0, new Throwable(UmengErrorCode.RequestForUserProfileFailed
                .getMessage() + "请求返回为空"));
    }
}
