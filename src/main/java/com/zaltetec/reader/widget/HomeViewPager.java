/*
 * A ViewPager that asks ScrollWebView descendants whether they can still scroll sideways before a
 * horizontal drag is allowed to turn the page.
 */
package com.zaltetec.reader.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.zaltetec.reader.widget.view.ScrollWebView;

public class HomeViewPager extends ViewPager {

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeViewPager(Context context) {
        super(context);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // ViewPager calls canScroll while walking the views under the touch point, and true keeps
        // the drag in the web view. The sign of dx is flipped to match the horizontal-scroll
        // direction convention, and super is skipped for this view.
        if (v instanceof ScrollWebView) {
            return ((ScrollWebView) v).canScrollHor(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
