package com.zaltetec.reader.widget.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class AdvertiseViewPager$AdvertisePager extends PagerAdapter {
	
	final AdvertiseViewPager owner;

	private List<View> views;

	public AdvertiseViewPager$AdvertisePager(AdvertiseViewPager owner, List<View> views) {
		this.owner = owner;
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// getCount is views.size(), so position is already below size and the modulo leaves it
		// unchanged.
		container.removeView(views.get(position % views.size()));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position % views.size()));
		return views.get(position % views.size());
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page View itself, so identity is the match.
		return arg0 == arg1;
	}

}
