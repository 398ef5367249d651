/*
 * Receives the outcome of a book pre-download for the history screen. Each of the three outcomes
 * first re-enables clicks and dismisses the loading indicator. Success then opens the reader with
 * bookId, bookChapterId and chapterRead. Failure shows a "loading failed, check the network"
 * message, and cancel shows a "cancelled" message.
 */
package unnamed;

import com.zaltetec.reader.application.PreDownloadManager;
import com.zaltetec.reader.business.readhistory.BookHistoryFragment;

public class PreDownloadResultCallback implements PreDownloadManager.PreDownloadCallback {

    final BookHistoryFragment fragment;

    public PreDownloadResultCallback(BookHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int bookId, int bookChapterId, int chapterRead) {
        // Clicks are re-enabled first in every branch, so the list accepts taps again whatever the
        // result.
        this.fragment.enableClick();
        BookHistoryFragment.dismissLoading(this.fragment);
        BookHistoryFragment.launchReader(this.fragment, bookId, bookChapterId, chapterRead);
    }

    @Override
    public void onFailed(int bookId, int bookChapterId, int chapterRead) {
        this.fragment.enableClick();
        BookHistoryFragment.dismissLoadingOnFailure(this.fragment);
        BookHistoryFragment.showMessage(this.fragment, "加载失败，请检查网络...");
    }

    @Override
    public void onCancel() {
        this.fragment.enableClick();
        BookHistoryFragment.dismissLoadingOnSuccess(this.fragment);
        BookHistoryFragment.showErrorMessage(this.fragment, "取消操作...");
    }
}
