package com.zaltetec.reader.widget.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BookViewPager$BookPagerAdapter extends PagerAdapter {
	
	final BookViewPager owner;
	
	private List<View> views;

	public BookViewPager$BookPagerAdapter(BookViewPager owner, List<View> views) {
		this.owner = owner;
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Positions wrap onto the books: with 4 views, position 301 shows view 1. Each book has a
		// single View, and a View can have only one parent.
		container.removeView(views.get(position % views.size()));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position % views.size()), 0);
		return views.get(position % views.size());
	}

	@Override
	public int getCount() {
		// Effectively endless paging. An empty list makes position % 0 throw ArithmeticException.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
