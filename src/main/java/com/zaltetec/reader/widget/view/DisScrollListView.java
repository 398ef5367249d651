/*
 * A ListView that measures to the full height of its items, so a scrolling parent can hold it with
 * every item laid out and no scrolling inside it.
 */
package com.zaltetec.reader.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * <pre>
 * 文件名: DisScrollListView.java
 * 类描述：不可滚动的listview
 * </pre>
 */

public class DisScrollListView extends ListView{

	public DisScrollListView(Context context) {
		super(context);
	}

	public DisScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DisScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The AT_MOST spec with the largest size a MeasureSpec can hold makes ListView measure
		// every child and report their total height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
