/*
 * Reports the outcome of a pre-download started from the book detail fragment. Each outcome first
 * re-enables clicks and hides the loading indicator; success then opens the reader with the
 * returned id, start and count, while failure and cancel show a toast instead.
 */
package unnamed;

import com.zaltetec.reader.application.PreDownloadManager;
import com.zaltetec.reader.business.bookdetail.BookDetailFragment;

public class BookDetailPreDownloadCallback implements PreDownloadManager.PreDownloadCallback {
    final BookDetailFragment fragment;

    public BookDetailPreDownloadCallback(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int id, int start, int count) {
        fragment.enableClick();
        fragment.disLoading();
        fragment.toRead(id, start, count);

    }

    @Override
    public void onFailed(int downloadType, int id, int start) {
        fragment.enableClick();
        fragment.disLoading();
        fragment.showToast("加载失败，请检查网络...");
    }

    @Override
    public void onCancel() {
        fragment.enableClick();
        fragment.disLoading();
        fragment.showToast("取消操作...");
    }
}
