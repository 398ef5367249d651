package com.zaltetec.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of items: every direct child from the layout is one item, in layout order. A click on item
 * i tells the listener clickItem(i, item).
 */
public class ItemsView extends LinearLayout implements View.OnClickListener {

    protected List<View> viewList = new ArrayList<View>();

    private IItemsViewListener listener;

    public ItemsView(Context context) {
        super(context);
    }

    public ItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewList.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            viewList.add(child);
            child.setOnClickListener(this);
        }
    }

    public void setListener(IItemsViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = viewList.indexOf(v);
        if (position >= 0 && listener != null) {
            listener.clickItem(position, v);
        }
    }

    /**
     * Told which item was clicked, by its position in the row.
     */
    public interface IItemsViewListener {
        void clickItem(int position, View v);
    }
}
