/*
 * A ScrollView that reports each scroll position change to an optional listener and turns off
 * overscroll by passing zero overscroll limits to the platform.
 */
package com.zaltetec.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class OScrollView extends ScrollView {

    private ScrollViewListener listener = null;

    public OScrollView(Context context) {
        super(context);
    }

    public OScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // With no listener, or after it is set to null, scroll changes are simply not reported.
        if (listener != null) {
            listener.onScrollChanged(this , l, t, oldl, oldt);
        }
    }


    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        // The caller's overscroll limits are replaced with 0, so the platform clamps the scroll
        // position to the range 0 to scrollRange and the content never moves past either end.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, 0, 0, isTouchEvent);
    }

    /**
     * Only one listener is held, and a new call replaces the previous one.
     */
    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    public interface ScrollViewListener {
        /**
         * The listener gets the view as a plain View together with the new and old scroll offsets.
         */
        public void onScrollChanged(View view , int l, int t, int oldl, int oldt);
    }
}
