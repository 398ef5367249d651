// Stand-in for SwipeToLoadLayout's SwipeLoadMoreFooterLayout: base of the footer shown under the
// list while it is pulled up or loading more. SwipeToLoadLayout calls these hooks as the pull and
// the load go on; subclasses update their views in them.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLoadMoreFooterLayout extends FrameLayout {

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A pull-up starts. */
    public void onPrepare() {
    }

    /**
     * The pull moved; y is the offset of the list (negative when pulled up).
     */
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    /** Loading more has started. */
    public void onLoadMore() {
    }

    /** The pull was released far enough to load more. */
    public void onRelease() {
    }

    /** Loading more has finished. */
    public void onComplete() {
    }

    /** The footer is back out of sight. */
    public void onReset() {
    }
}
