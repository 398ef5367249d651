/*
 * A LinearLayout of book cells that runs the normal layout pass and then adjusts each direct
 * child. Every cell's view tagged "click_view" is stretched to one shared height, and every cell's
 * title is re-centred on the top-right corner of its content area. Clicks and long clicks from
 * direct children go to a listener together with the child's index. A child only reports here if
 * this view is registered as that child's click listener, and the listener must be set before the
 * first click.
 */
package com.zaltetec.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetec.reader.R;

public class BookGridItemView extends LinearLayout implements View.OnClickListener,
        View.OnLongClickListener {

    private BookGridItemViewListener listenter;

    public BookGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookGridItemView(Context context) {
        super(context);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The shared height comes from the first view with id bookGridItemLayout that the search
        // finds, and every cell receives that same value.
        View child = findViewById(R.id.bookGridItemLayout);
        int height = child.getBottom() - child.getTop();


        // Each direct child must contain a "click_view" tag and the ids bookItemLayout and
        // bookItemTitleView, or the helpers below throw a NullPointerException.
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);


            layoutClickView(child, height);
            layoutTitleView(child);
        }
    }

    private void layoutClickView(View view, int height) {
        View child = view.findViewWithTag("click_view");


        // Left, top and right stay as they are, and only the bottom edge moves, to the shared
        // height value.
        child.layout(child.getLeft(), child.getTop(), child.getRight(), height);
    }


    //将文字中心移到布局右上角(扣除内边距)
    private void layoutTitleView(View childView) {
        RelativeLayout layout = (RelativeLayout) childView.findViewById(R.id.bookItemLayout);


        TextView view = (TextView) childView.findViewById(R.id.bookItemTitleView);
        int width = view.getWidth();
        int height = view.getHeight();


        // Example: a layout with right 300, paddingRight 10, top 0 and paddingTop 10, and a 60x20
        // title, gives l=290 and t=10, then r=320 and b=20.
        int l = layout.getRight() - layout.getPaddingRight();
        int t = layout.getTop() + layout.getPaddingTop();
        int r = l + width / 2;
        int b = t + height / 2;


        // The right and bottom edges were computed from the anchor first, so shifting left and top
        // afterwards centres the title on it; the example above ends at 260,0 to 320,20, centred
        // on the point 290,10.
        l = l - width / 2;
        t = t - height / 2;


        view.layout(l, t, r, b);
    }


    public BookGridItemViewListener getListenter() {
        return listenter;
    }


    public void setListenter(BookGridItemViewListener listenter) {
        this.listenter = listenter;
    }


    @Override
    public boolean onLongClick(View v) {
        int position = getIndex(v);
        // getIndex gives -1 for a view that is not a direct child, so such a view reports nothing;
        // the listener is called without a null check.
        if (position > -1) {
            listenter.clickLong(this, position);
        }
        // Returning false leaves the long press unconsumed, so after release the platform can also
        // deliver onClick to the same child.
        return false;
    }


    @Override
    public void onClick(View v) {
        int position = getIndex(v);
        if (position > -1) {
            listenter.click(this, position);
        }
    }


    /**
     * 返回子view的位置,找不到时返回-1
     */
    public int getIndex(View view) {
        // Only direct children are compared, by reference, so a nested view yields -1.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == view) {
                return i;
            }
        }
        return -1;
    }

    public interface BookGridItemViewListener {
        public void click(View view , int position);

        public void clickLong(View view , int position);

    }
}
