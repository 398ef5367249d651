/*
 * A ScrollView that passes every scroll position change on to a single optional listener, typed to
 * this class, so callers can react to the new and old offsets.
 */
package com.zaltetec.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private ScrollViewListener listener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The platform handles the scroll first, and only then is the listener told, when one is
        // set.
        if (listener != null) {
            listener.onScrollChanged(this , l, t, oldl, oldt);
        }
    }

    /**
     * Setting a new listener replaces the old one, and null stops the callbacks.
     */
    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    public interface ScrollViewListener {
        /**
         * l and t are the new horizontal and vertical offsets, and oldl and oldt are the previous
         * ones.
         */
        public void onScrollChanged(ObservableScrollView view , int l, int t, int oldl, int oldt);
    }
}
