/*
 * Builds an auto-scrolling banner of book images. The two-argument constructor inflates a layout
 * holding a DisViewpager and an indicator row. addBooks then turns each Book into a page whose
 * image loads asynchronously and adds one indicator dot per page. It attaches an adapter over the
 * page list, selects item 300, installs a page-change listener and posts the auto-scroll runnable.
 * Public static accessors let the separate scroller, handler and listener classes reach the
 * private counter, lists and handlers.
 */
package com.zaltetec.reader.widget.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdvertisePageChangeListener;
import unnamed.AdvertiseAutoScroller;
import unnamed.AdvertiseHandler;
import unnamed.AdvertiseImageLoadingListener;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public class AdvertiseViewPager extends RelativeLayout implements DisViewpager.OnSingleTouchListener{

	/**
	 * Pages in book order, accumulated across addBooks calls; the adapter holds this same list,
	 * not a copy.
	 */
	private List<View> views = new ArrayList<View>();
	private List<View> dots = new ArrayList<View>();
	private int currentPosition;
	private Context context;
	private DisViewpager viewPager;
	private LinearLayout indicatorLayout;
	private AdvertiseViewPager.AdvertisePager adapter;
	private DisViewpager.OnSingleTouchListener touchListener;

	private Handler handler = new Handler();
	private Runnable autoScrollRunnable = new AdvertiseAutoScroller(this);
	
	private final Handler pageHandler = new AdvertiseHandler(this);

	/**
	 * Shared page counter, starting at 300 to match the first item addBooks selects.
	 */
	private int position = 300;

	// Accessors used by the pager's runnable, handler and listener classes
	public static int incrementPosition(AdvertiseViewPager pager) {
		// Post-increment: the caller gets the value before it was raised by one.
		return pager.position++;
	}

	public static int setPosition(AdvertiseViewPager pager, int position) {
		pager.position = position;
		return position;
	}

	public static Handler getScrollHandler(AdvertiseViewPager pager) {
		return pager.handler;
	}

	public static DisViewpager getViewPager(AdvertiseViewPager pager) {
		return pager.viewPager;
	}

	public static Runnable getAutoScrollRunnable(AdvertiseViewPager pager) {
		return pager.autoScrollRunnable;
	}

	/**
	 * Hands out the live, raw-typed list field, so changes a caller makes alter the pager's pages.
	 */
	public static List getViews(AdvertiseViewPager pager) {
		return pager.views;
	}

	public static int getPosition(AdvertiseViewPager pager) {
		return pager.position;
	}

	public static Handler getPageHandler(AdvertiseViewPager pager) {
		return pager.pageHandler;
	}

	public static List<View> getDots(AdvertiseViewPager pager) {
		return pager.dots;
	}

	/**
	 * This constructor and the one-argument one leave viewPager and indicatorLayout null; only the
	 * two-argument form inflates and wires them.
	 */
	public AdvertiseViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdvertiseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_advertise_pager, this, true);
		viewPager = (DisViewpager)findViewById(R.id.banner_pager);
		indicatorLayout = (LinearLayout)findViewById(R.id.indicator_point);
		viewPager.setOnSingleTouchListener(this);
	}

	public AdvertiseViewPager(Context context) {
		super(context);
	}
	
	public int getCurrentItemPositon() {
		if (viewPager != null) {
			// With a null viewPager the last cached value is returned, which is 0 if it was never
			// refreshed.
			currentPosition = viewPager.getCurrentItem();
		}
		return currentPosition;
	}
	
	public void setOnSingleTouchListener(DisViewpager.OnSingleTouchListener onSingleTouchListener) {
		touchListener = onSingleTouchListener;
	}
	
	@Override
	public void onSingleTouch() {
		if (touchListener != null) {
			touchListener.onSingleTouch();
		}
	}
	
	public void addBooks(List<Book> books) {
		for (Book book : books) {
			View convertView = LayoutInflater.from(context).inflate(R.layout.layout_advertise_pager_item, null);
			ImageView iconIv = (ImageView)convertView.findViewById(R.id.book_icon_iv);

			ImageLoader.getInstance().loadImage(book.imageUrl, ImageLoaderUtil.getDisplayImageOptions(), new AdvertiseImageLoadingListener(this, iconIv, convertView));
			views.add(convertView);
			
			ImageView iv = new ImageView(context);  
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(4, 2, 8, 2); 
			iv.setLayoutParams(params);  
			// dots is empty only before the first add, so only the very first dot starts enabled,
			// even across repeated addBooks calls.
			iv.setEnabled(dots.size() == 0 ? true : false);
			iv.setImageResource(R.drawable.page_indicator);
			dots.add(iv);
			indicatorLayout.addView(iv);
		}
		// A new adapter is built on every call, over all pages added so far rather than just this
		// batch.
		adapter = new AdvertiseViewPager.AdvertisePager(this, views);

		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(300);
		viewPager.setOnPageChangeListener(new AdvertisePageChangeListener(this));
		
		handler.postDelayed(autoScrollRunnable, 3000);
	}

    public static class AdvertisePager extends PagerAdapter {

    	final AdvertiseViewPager owner;

    	private List<View> views;

    	public AdvertisePager(AdvertiseViewPager owner, List<View> views) {
    		this.owner = owner;
    		this.views = views;
    	}

    	@Override
    	public void destroyItem(ViewGroup container, int position, Object object) {
    		// views must be non-empty, or the modulo divides by zero; positions stay below
    		// getCount, so the index equals the position.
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
    		// Identity works because instantiateItem returns the page view itself as its key.
    		return arg0 == arg1;
    	}

    }
}
