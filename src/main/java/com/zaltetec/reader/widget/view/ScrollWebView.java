package com.zaltetec.reader.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that can keep horizontal drags for itself when it sits in a pager (see HomeViewPager).
 * With scrolling on, it claims a drag whenever its page can still scroll that way; with it off
 * (the default) the pager always takes the drag.
 */
public class ScrollWebView extends WebView {

    private boolean scroll;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    /**
     * direction < 0 asks about scrolling left (towards the page start), > 0 right.
     */
    public boolean canScrollHor(int direction) {
        return scroll && canScrollHorizontally(direction);
    }
}
