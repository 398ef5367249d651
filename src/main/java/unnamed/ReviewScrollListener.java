package unnamed;

import android.os.AsyncTask;
import android.widget.AbsListView;

import com.zaltetec.reader.business.review.ReviewListFragment;
import com.zaltetec.reader.common.thread.StringSyncThread;

/**
 * Loads the next review page when the list is scrolled to its end while more pages wait: status 1
 * with no page queued (hasMore false) and no page request running.
 */
public class ReviewScrollListener implements AbsListView.OnScrollListener {
    final ReviewListFragment fragment;

    public ReviewScrollListener(ReviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && canLoadMore(fragment)) {
            fragment.getMoreReview(false);
        }
    }

    static boolean canLoadMore(ReviewListFragment fragment) {
        StringSyncThread thread = ReviewListFragment.getSyncThread(fragment);
        return ReviewListFragment.getStatus(fragment) == 1
                && !ReviewListFragment.hasMore(fragment)
                && (thread == null || thread.getStatus() == AsyncTask.Status.FINISHED);
    }
}
