package com.zaltetec.reader.widget.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose height wraps the page it shows, so it can sit inside a scroll view. Unless the
 * parent fixes the height, the current page is measured at its own height; until the pages are
 * laid out the tallest page is used, and the first layout measures again. So does a page change.
 */
public class WrapContetViewPager extends ViewPager {

    /** The last wrapping measure found no laid-out current page and took the tallest page */
    private boolean measuredAllPages;

    public WrapContetViewPager(Context context) {
        super(context);
        init();
    }

    public WrapContetViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            int pageWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
            int pageWidthSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
            View current = findCurrentPage(pageWidth);
            measuredAllPages = current == null;
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE || ((LayoutParams) child.getLayoutParams()).isDecor) {
                    continue;
                }
                if (current != null && child != current) {
                    continue;
                }
                child.measure(pageWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            height += getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Once the pages are laid out the current one can be told apart: measure again for it.
        if (measuredAllPages && findCurrentPage(getWidth() - getPaddingLeft() - getPaddingRight()) != null) {
            measuredAllPages = false;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /**
     * The pager lays page n out at n * (page width + page margin) from its left padding, so a laid
     * out child's left edge tells its page. Null when no laid-out child is the current page.
     */
    private View findCurrentPage(int pageWidth) {
        if (pageWidth <= 0) {
            return null;
        }
        int pageSpan = pageWidth + getPageMargin();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).isDecor || !ViewCompat.isLaidOut(child)) {
                continue;
            }
            int position = Math.round((float) (child.getLeft() - getPaddingLeft()) / pageSpan);
            if (position == getCurrentItem()) {
                return child;
            }
        }
        return null;
    }
}
