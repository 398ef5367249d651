package unnamed;

import com.zaltetec.reader.business.review.ReviewDetailActivity;
import com.zaltetec.reader.common.thread.StringSyncThread;

/**
 * Posted by ReviewDetailActivity.getMoreReply: requests the activity's current page of replies,
 * oldest first; the reply comes back to the activity as what 2 (MSG_LOAD_REPLIES).
 */
public class LoadMoreRunnable implements Runnable {
    final ReviewDetailActivity activity;

    public LoadMoreRunnable(ReviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.onDestory) {
            return;
        }
        // 0: STATUS_LOADING, the "loading" footer.
        activity.setGetMoreStatus(0);
        String url = activity.getReplyUrl(ReviewDetailActivity.getPageSize(activity),
                ReviewDetailActivity.getPageNo(activity), true);
        StringSyncThread thread = ReviewDetailActivity.setMoreThread(activity,
                new StringSyncThread(activity.handler, url, 2));
        thread.execute();
    }
}
