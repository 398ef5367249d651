/*
 * A RelativeLayout that caches its content layout and title view when inflated, then after every
 * normal layout pass moves the title so its centre sits at the content layout's right edge minus
 * right padding, and at its top plus bottom padding.
 */
package com.zaltetec.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetec.reader.R;

public class BookItemView extends RelativeLayout {

    private RelativeLayout contentLayout;
    private TextView titleView;

    public BookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookItemView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both fields are filled only here and are used in onLayout without a null check, so the
        // view must come from XML that contains these ids.
        contentLayout = (RelativeLayout) findViewById(R.id.bookItemLayout);
        titleView = (TextView) findViewById(R.id.bookItemTitleView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = titleView.getWidth();
        int height = titleView.getHeight();

        l = contentLayout.getRight() - contentLayout.getPaddingRight();
        // The vertical anchor adds the bottom padding to the top edge.
        t = contentLayout.getTop() + contentLayout.getPaddingBottom();
        // Example: right 200, paddingRight 8, top 0, paddingBottom 8 and a 40x16 title give l=192,
        // t=8, r=212, b=16, and after the shift below, 172,0 to 212,16.
        r = l + width/2;
        b = t + height /2;


        l = l - width/2;
        t = t - height /2;

        titleView.layout(l, t, r, b);
    }
}
