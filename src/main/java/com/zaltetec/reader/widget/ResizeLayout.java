/*
 * A RelativeLayout that takes its width from the parent's spec and forces its height to 5/32 of
 * that width before measuring its children with those exact sizes.
 */
package com.zaltetec.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {

    public ResizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a minimum of 0, getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0
        // for UNSPECIFIED, so an unconstrained parent yields zero width and zero height.
        int width = getDefaultSize( 0, widthMeasureSpec);
        int height = getDefaultSize( 0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        int w = getMeasuredWidth();
        // Integer math truncates: a width of 640 gives 100, and a width of 100 gives 15 instead of
        // 15.625.
        int h = w * 5 / 32;


        int widthSpec = MeasureSpec.makeMeasureSpec( w,  MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec( h,  MeasureSpec.EXACTLY);
        // The parent's height spec is discarded; children are measured against these exact specs,
        // and super records the final measured size.
        super.onMeasure( widthSpec, heightSpec);
    }
}
