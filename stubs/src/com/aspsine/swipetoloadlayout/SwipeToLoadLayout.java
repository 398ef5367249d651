// Stand-in for SwipeToLoadLayout: holds a scrolling target view and an optional load-more footer
// (a SwipeLoadMoreFooterLayout child). Pulling the target up past its end by the footer's height,
// or setLoadingMore(true), starts loading more: the footer is shown under the target and the
// OnLoadMoreListener is called. setLoadingMore(false) hides the footer again.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private View target;
    private SwipeLoadMoreFooterLayout footer;
    private OnLoadMoreListener loadMoreListener;

    private boolean refreshing;
    private boolean loadingMore;

    private final int touchSlop;
    private float downY;
    private boolean dragging;
    /** Offset of the target while it is pulled up by hand; 0 or negative. */
    private int dragOffset;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        // Unlike the library, which shows its refresh header and calls a refresh listener, this
        // stub only keeps the flag; while it is true, canPullUp refuses a pull-up.
        this.refreshing = refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        if (this.loadingMore == loadingMore) {
            return;
        }
        this.loadingMore = loadingMore;
        dragOffset = 0;
        findChildren();
        if (loadingMore) {
            if (footer != null) {
                footer.onLoadMore();
            }
            // The footer jumps into place on the next layout, with none of the library's scroll
            // animation, and the listener is called straight away.
            requestLayout();
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else {
            if (footer != null) {
                footer.onComplete();
                footer.onReset();
            }
            requestLayout();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    /** The footer is the SwipeLoadMoreFooterLayout child; the target is the first other child. */
    private void findChildren() {
        // Children are picked by type here, whereas the library looks them up by its swipe_target
        // and swipe_load_more_footer ids; with two footer children, the last one wins.
        target = null;
        footer = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeLoadMoreFooterLayout) {
                footer = (SwipeLoadMoreFooterLayout) child;
            } else if (target == null) {
                target = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        findChildren();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
        if (footer != null) {
            measureChild(footer, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        findChildren();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int footerHeight = footer != null ? footer.getMeasuredHeight() : 0;
        int offset = loadingMore ? -footerHeight : dragOffset;
        int targetBottom = top + offset + (target != null ? target.getMeasuredHeight() : 0);
        if (target != null) {
            target.layout(left, top + offset, left + target.getMeasuredWidth(), targetBottom);
        }
        if (footer != null) {
            // Right under the target, so it is out of sight (clipped) unless the target moved up.
            footer.layout(left, targetBottom, left + footer.getMeasuredWidth(), targetBottom + footerHeight);
        }
    }

    private boolean canPullUp() {
        return isEnabled() && target != null && !refreshing && !loadingMore
                && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && downY - ev.getY() > touchSlop && canPullUp()) {
                startDrag();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && downY - ev.getY() > touchSlop && canPullUp()) {
                startDrag();
            }
            if (dragging) {
                // Only an upward pull moves the target: Math.min keeps the offset at 0 or below,
                // so the library's pull-down refresh has no counterpart here.
                dragOffset = (int) Math.min(0, ev.getY() - downY);
                if (footer != null) {
                    footer.onMove(dragOffset, false, false);
                }
                requestLayout();
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (dragging) {
                dragging = false;
                int threshold = Math.max(touchSlop, footer != null ? footer.getMeasuredHeight() : 0);
                if (-dragOffset >= threshold) {
                    if (footer != null) {
                        footer.onRelease();
                    }
                    setLoadingMore(true);
                } else {
                    cancelDrag();
                }
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                cancelDrag();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDrag() {
        dragging = true;
        if (footer != null) {
            footer.onPrepare();
        }
    }

    private void cancelDrag() {
        dragOffset = 0;
        if (footer != null) {
            footer.onReset();
        }
        requestLayout();
    }
}
