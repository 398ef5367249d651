/*
 * Runnable that turns a JSONException held alongside the fetch task into a QQ error with code 2
 * for the wrapped listener.
 */
package unnamed;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;

import org.json.JSONException;

class QQProfileErrorTask implements Runnable {
    final JSONException exception;
    final QQProfileFetchTask task;

    QQProfileErrorTask(QQProfileFetchTask task, JSONException exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The message is the profile-request-failed text with the exception's own message appended
        // directly, with no separator.
        this.task.authListener.listener.onError(SHARE_MEDIA.QQ, 2, new Throwable(UmengErrorCode.RequestForUserProfileFailed.getMessage() + this.exception.getMessage()));
    }
}
