/*
 * Runnable that hands the fetched profile map to the listener wrapped by the fetch task's auth
 * listener, as a QQ completion with code 2.
 */
package unnamed;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class QQProfileCompleteTask implements Runnable {
    final Map data;
    final QQProfileFetchTask task;

    QQProfileCompleteTask(QQProfileFetchTask task, Map map) {
        this.task = task;
        this.data = map;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.authListener.listener.onComplete(SHARE_MEDIA.QQ, 2, this.data);
    }
}
