/*
 * Runnable that reports a failed Sina user-profile request as an error with action code 0. The
 * message is the RequestForUserProfileFailed message followed by the response's mMsg; for example,
 * mMsg 'expired' is appended as is, and a null mMsg is appended as the text 'null'.
 */
package unnamed;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;
import com.umeng.socialize.handler.UmengSinaHandler;
import com.umeng.socialize.net.UserInfoResponse;

public class SinaProfileErrorTask implements Runnable {

    final UmengSinaHandler handler;
    final UMAuthListener listener;
    final UserInfoResponse response;

    public SinaProfileErrorTask(UmengSinaHandler handler, UMAuthListener listener, UserInfoResponse response) {
        this.handler = handler;
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        this.listener.onError(SHARE_MEDIA.SINA, 0, new Throwable(UmengErrorCode.RequestForUserProfileFailed
                .getMessage() + this.response.mMsg));
    }
}
