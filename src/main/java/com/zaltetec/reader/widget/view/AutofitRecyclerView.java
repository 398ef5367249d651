/*
 * Lays out a RecyclerView as a grid whose column count follows its measured width. An optional
 * columnWidth attribute is read once at construction, and each measure pass divides the width by
 * it to set the span count.
 */
package com.zaltetec.reader.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class AutofitRecyclerView extends RecyclerView {

	private GridLayoutManager layoutManager;
	private int columnWidth = -1;

	public AutofitRecyclerView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	public AutofitRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {

		if (attrs != null) {
			int[] attrsArray = { android.R.attr.columnWidth };
			TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
			// Stays -1 when the attribute or attrs is absent, which keeps the grid at one span.
			columnWidth = array.getDimensionPixelSize(0, -1);
			array.recycle();
		}

		layoutManager = new GridLayoutManager(getContext(), 1);
		setLayoutManager(layoutManager);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (columnWidth > 0) {
			// Integer division with a floor of 1: width 1080 and columnWidth 300 give 3 spans,
			// while width 250 gives 0, raised to 1.
			int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
			layoutManager.setSpanCount(spanCount);
		}
	}
}
