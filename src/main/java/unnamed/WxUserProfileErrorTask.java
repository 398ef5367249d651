/*
 * Runnable that reports a failed WeChat user-profile request with action code 2, the same code
 * WxAuthCompleteTask uses when it delivers user info. The message is the
 * RequestForUserProfileFailed message with detail appended as is.
 */
package unnamed;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;
import com.umeng.socialize.handler.UMWXHandler;

public class WxUserProfileErrorTask implements Runnable {

    final UMWXHandler handler;
    final UMAuthListener listener;
    final String detail;

    public WxUserProfileErrorTask(UMWXHandler handler, UMAuthListener listener, String detail) {
        this.handler = handler;
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public void run() {
        this.listener.onError(SHARE_MEDIA.WEIXIN, 2, new Throwable(UmengErrorCode.RequestForUserProfileFailed
                .getMessage() + this.detail));
    }
}
