/*
 * Builds an auto-scrolling book carousel. addBooks turns each Book into a page showing name,
 * author, intro text and an asynchronously loaded cover, plus one indicator dot. It installs an
 * adapter whose count is Integer.MAX_VALUE and whose positions wrap onto the page list by modulo.
 * It then selects item 300, adds a page-change listener and posts the auto-scroll runnable after 3
 * seconds. Static accessors expose the private counter, lists and handlers to the separate
 * scroller, handler and listener classes.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookAutoScroller;
import unnamed.BookHandler;
import unnamed.BookImageLoadingListener;
import unnamed.BookPageChangeListener;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public class BookViewPager extends RelativeLayout implements DisViewpager.OnSingleTouchListener{

	/**
	 * One page per book, accumulated across calls; the adapter shares this list.
	 */
	private List<View> views = new ArrayList<View>();
	private List<View> dots = new ArrayList<View>();
	private Context context;
	private DisViewpager viewPager;
	private LinearLayout indicatorLayout;
	private BookViewPager.BookPagerAdapter adapter;
	private int currentPosition;
	private DisViewpager.OnSingleTouchListener touchListener;

	private Handler handler = new Handler();
	private Runnable autoScrollRunnable = new BookAutoScroller(this);
	
	private final Handler pageHandler = new BookHandler(this);

	/**
	 * Counter exposed through the static accessors, starting at the same 300 that addBooks
	 * selects.
	 */
	private int position = 300;

	// Accessors used by the pager's runnable, handler and listener classes
	public static int incrementPosition(BookViewPager pager) {
		// Returns the old value, then raises the field by one.
		return pager.position++;
	}

	public static int setPosition(BookViewPager pager, int position) {
		pager.position = position;
		return position;
	}

	public static Handler getScrollHandler(BookViewPager pager) {
		return pager.handler;
	}

	public static DisViewpager getViewPager(BookViewPager pager) {
		return pager.viewPager;
	}

	public static Runnable getAutoScrollRunnable(BookViewPager pager) {
		return pager.autoScrollRunnable;
	}

	public static List getViews(BookViewPager pager) {
		return pager.views;
	}

	public static int getPosition(BookViewPager pager) {
		return pager.position;
	}

	public static Handler getPageHandler(BookViewPager pager) {
		return pager.pageHandler;
	}

	public static List<View> getDots(BookViewPager pager) {
		return pager.dots;
	}

	/**
	 * Skips inflation, so viewPager and indicatorLayout stay null; the two-argument constructor is
	 * the one that wires them.
	 */
	public BookViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BookViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_book_pager, this, true);
		viewPager = (DisViewpager)findViewById(R.id.banner_pager);
		indicatorLayout = (LinearLayout)findViewById(R.id.indicator_point);
		viewPager.setOnSingleTouchListener(this);
	}
	
	public BookViewPager(Context context) {
		super(context);
	}
	
	public int getCurrentItemPositon() {
		if (viewPager != null) {
			// Falls back to the cached value, 0 until first set, when viewPager is null.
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
			View convertView = LayoutInflater.from(context).inflate(R.layout.layout_book_pager_item, null);
			ImageView iconIv = (ImageView)convertView.findViewById(R.id.book_icon_iv);
			TextView book_name = (TextView)convertView.findViewById(R.id.book_name);
			TextView book_author = (TextView)convertView.findViewById(R.id.book_author);
			TextView book_intro = (TextView)convertView.findViewById(R.id.book_intro);
			
			book_name.setText(book.bookName);
			book_author.setText(book.authorName);
			book_intro.setText(book.content);

			// The page joins views right away; the cover arrives later through the listener, which
			// is given the ImageView and the page.
			ImageLoader.getInstance().loadImage(book.iconUrlSmall, ImageLoaderUtil.getDisplayImageOptions(), new BookImageLoadingListener(this, iconIv, convertView));
			views.add(convertView);
			
			ImageView iv = new ImageView(context);  
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(4, 2, 8, 2); 
			iv.setLayoutParams(params);  
			// True only while dots is empty, so only the first dot ever added starts enabled.
			iv.setEnabled(dots.size() == 0 ? true : false);
			iv.setImageResource(R.drawable.page_indicator);
			dots.add(iv);
			indicatorLayout.addView(iv);
		}

		// Rebuilt on each call over the full accumulated list.
		adapter = new BookViewPager.BookPagerAdapter(this, views);

		viewPager.setAdapter(adapter);
		// Starting mid-range leaves room to swipe backwards. The first page shown is 300 % size:
		// with 4 books that is index 0, but with 7 it is index 6.
		viewPager.setCurrentItem(300);
		viewPager.setOnPageChangeListener(new BookPageChangeListener(this));
		
		handler.postDelayed(autoScrollRunnable, 3000);
	}

    public static class BookPagerAdapter extends PagerAdapter {

    	final BookViewPager owner;

    	private List<View> views;

    	public BookPagerAdapter(BookViewPager owner, List<View> views) {
    		this.owner = owner;
    		this.views = views;
    	}

    	@Override
    	public void destroyItem(ViewGroup container, int position, Object object) {
    		container.removeView(views.get(position % views.size()));
    	}

    	@Override
    	public Object instantiateItem(ViewGroup container, int position) {
    		// Inserts at child index 0 instead of appending. views must be non-empty or the modulo
    		// divides by zero. For example, with 4 views position 301 maps to index 1.
    		container.addView(views.get(position % views.size()), 0);
    		return views.get(position % views.size());
    	}

    	@Override
    	public int getCount() {
    		// A near-endless count lets paging wrap around the list via the modulo in
    		// instantiateItem and destroyItem.
    		return Integer.MAX_VALUE;
    	}

    	@Override
    	public boolean isViewFromObject(View arg0, Object arg1) {
    		// Matches because instantiateItem returns the page view itself as its key.
    		return arg0 == arg1;
    	}

    }
}
