/*
 * Receives the result of a book pre-download started from the home screen: success opens the
 * reader for that book at the stored URL with its chapter counts, while failure and cancel only
 * show a toast.
 */
package unnamed;

import com.zaltetec.reader.application.PreDownloadManager;
import com.zaltetec.reader.business.home.HomeActivity;

public class HomePreDownloadCallback implements PreDownloadManager.PreDownloadCallback {
    final HomeActivity activity;
    final String url;

    public HomePreDownloadCallback(HomeActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onSuccess(int bookId, int totalChapter, int alreadySave) {
        HomeActivity.startReadActivity(activity, bookId, this.url, totalChapter, alreadySave);
    }

    @Override
    public void onFailed(int bookId, int totalChapter, int alreadySave) {
        // The toast asks the user to check the network after a failed load.
        activity.showToast("加载失败，请检查网络...");
    }

    @Override
    public void onCancel() {
        activity.showToast("取消操作...");
    }

}
