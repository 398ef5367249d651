package unnamed;

import com.zaltetec.reader.business.review.ReviewListFragment;
import com.zaltetec.reader.common.thread.StringSyncThread;

/**
 * Posted by ReviewListFragment.getMoreReview: requests the fragment's current review page; the
 * reply comes back to the fragment as what 2.
 */
public class LoadMoreRunnable2 implements Runnable {
    final ReviewListFragment fragment;

    public LoadMoreRunnable2(ReviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.onDestory || !fragment.isAdded() || !ReviewListFragment.hasMore(fragment)) {
            return;
        }
        // 1: the loading footer, which also clears hasMore until the reply sets the status again.
        fragment.setGetMoreStatus(1);
        StringSyncThread thread = ReviewListFragment.setSyncThread(fragment, new StringSyncThread(
                ReviewListFragment.getHandler(fragment),
                fragment.getReviewUrl(ReviewListFragment.getPageSize(fragment), ReviewListFragment.getPage(fragment)),
                2));
        thread.execute();
    }
}
