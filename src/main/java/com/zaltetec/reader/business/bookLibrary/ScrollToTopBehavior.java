/*
 * Shows or hides the view it is attached to as sibling content scrolls vertically inside a
 * CoordinatorLayout. Scrolling with a positive dy shows the view. A negative consumed or
 * unconsumed dy hides it. When both deltas are zero, visibility is left unchanged.
 */
package com.zaltetec.reader.business.bookLibrary;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.zaltetec.reader.util.LogUtil;

public class ScrollToTopBehavior extends CoordinatorLayout.Behavior<View> {

    int scrollTotal = 0;
    boolean topVisible = false;


    /**
     * This two-argument constructor is what CoordinatorLayout uses when the behavior is declared
     * in a layout XML.
     */
    public ScrollToTopBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts every nested scroll on any axis, so both callbacks below receive all scroll
        // events.
        return true;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  View child, View target, int dx, int dy, int[] consumed) {
        LogUtil.logd("dddddd onNestedPreScroll", String.format("dx=%d, dy=%d", dx, dy));
        // Runs before the content consumes the scroll, so the view appears as soon as a positive
        // dy starts.
        if (dy > 0) {
            child.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               View child, View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {

        LogUtil.logd("dddddd onNestedScroll", String.format("dyConsumed=%d, dyUnconsumed=%d", dyConsumed, dyUnconsumed));
        // Any negative delta hides the view, even when the other delta is positive; for example
        // dyConsumed=-5 with dyUnconsumed=3 hides it.
        if (dyConsumed < 0 || dyUnconsumed < 0) {
            child.setVisibility(View.GONE);
            LogUtil.logd("dddddd", "隐藏");
        } else {
            if (dyConsumed > 0 || dyUnconsumed > 0) {
                LogUtil.logd("dddddd", "显示");
                child.setVisibility(View.VISIBLE);
            }
        }
    }


}
