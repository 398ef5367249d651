package com.zaltetec.reader.widget.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CarouselViewPager$CarouselPager extends PagerAdapter {

	final CarouselViewPager pager;
	private List<View> views;

	/**
	 * Stores the caller's list itself, so pages that addBooks appends later change getCount.
	 */
	public CarouselViewPager$CarouselPager(final CarouselViewPager pager, List views) {
		super();
		this.pager=pager;
		this.views = views;
	}

	/**
	 * Positions map onto views by modulo, e.g. position 7 with 3 views uses view 1. An empty list
	 * makes the modulo throw ArithmeticException.
	 */
	public void destroyItem(ViewGroup view, int position, Object object) {
		view.removeView(views.get(position % views.size()));
	}

	public Object instantiateItem(ViewGroup view, int position) {
		view.addView(views.get(position % views.size()));
		return views.get(position % views.size());
	}

	public int getCount() {
		return views.size();
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
