package unnamed;

import android.view.View;

import com.zaltetec.reader.business.review.ReviewDetailActivity;

/**
 * The replies footer: while it says more replies wait (STATUS_HAS_MORE, 1) a tap loads the next
 * page. In every other state the tap does nothing.
 */
public class FooterClickListener implements View.OnClickListener {
    final ReviewDetailActivity activity;

    public FooterClickListener(ReviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ReviewDetailActivity.getGetMoreStatus(activity) == 1) {
            activity.getMoreReply(false);
        }
    }
}
