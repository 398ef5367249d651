package unnamed;

import android.view.View;

import com.zaltetec.reader.business.review.ReviewListFragment;

/**
 * The review list footer: after a failed page (status 0) a tap asks for the same page again;
 * while more pages wait it loads the next one.
 */
public class FooterClickListener2 implements View.OnClickListener {
    final ReviewListFragment fragment;

    public FooterClickListener2(ReviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ReviewListFragment.getStatus(fragment) == 0) {
            fragment.getMoreReview(true);
        } else if (ReviewScrollListener.canLoadMore(fragment)) {
            fragment.getMoreReview(false);
        }
    }
}
