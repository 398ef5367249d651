/*
 * A RelativeLayout that caches its content layout and title when inflated, and after each layout
 * pass re-centres the title on the content layout's right edge minus right padding and its top
 * plus bottom padding.
 */
package com.zaltetec.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetec.reader.R;

public class BookItemViewNew extends RelativeLayout {

    private RelativeLayout contentLayout;
    private TextView titleView;

    public BookItemViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BookItemViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookItemViewNew(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run once per inflation, and onLayout relies on both ids being present in
        // the inflated XML.
        contentLayout = (RelativeLayout) findViewById(R.id.bookItemLayout);
        titleView = (TextView) findViewById(R.id.bookItemTitleView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = titleView.getWidth();
        int height = titleView.getHeight();

        l = contentLayout.getRight() - contentLayout.getPaddingRight();
        // Bottom padding, not top padding, offsets the anchor downward from the content layout's
        // top.
        t = contentLayout.getTop() + contentLayout.getPaddingBottom();
        r = l + width/2;
        b = t + height /2;


        // Right and bottom were taken from the anchor before this shift. For example, an 80x30
        // title anchored at 250,12 spans 210,-3 to 290,27.
        l = l - width/2;
        t = t - height /2;

        titleView.layout(l, t, r, b);
    }
}
