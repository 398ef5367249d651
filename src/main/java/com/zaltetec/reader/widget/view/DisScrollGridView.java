/*
 * A GridView that measures itself tall enough for all of its rows, so it can sit inside a
 * scrolling parent and never needs to scroll on its own.
 */
package com.zaltetec.reader.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * <pre>
 * 文件名: DisScrollGridView.java
 * 类描述：不可滚动的gridview
 * </pre>
 */
public class DisScrollGridView extends GridView {

	public DisScrollGridView(Context context) {
		super(context);
	}

	public DisScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DisScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits; with
		// AT_MOST, GridView sums the heights of all rows instead of clipping them.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
