package unnamed;

import android.widget.AbsListView;

import com.zaltetec.reader.business.review.ReviewDetailActivity;

/**
 * With auto loading on, scrolling to the end of the replies loads the next page while more
 * replies wait (STATUS_HAS_MORE, 1). getMoreReply's request first sets the loading status, so a
 * page is asked for once.
 */
public class ReplyListScrollListener implements AbsListView.OnScrollListener {
    final ReviewDetailActivity activity;

    public ReplyListScrollListener(ReviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1
                && ReviewDetailActivity.isAutoLoad(activity)
                && ReviewDetailActivity.getGetMoreStatus(activity) == 1) {
            activity.getMoreReply(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
