/*
 * Shows a horizontally paged strip of book images with one indicator image per book. The
 * two-argument constructor inflates the layout and finds the DisViewpager and the indicator row.
 * addBooks then fills pageViews and indicators, installs a CarouselPager over the same list,
 * selects item 300 and posts autoScrollTask to run three seconds later. The static accessors give
 * private state (position, both handlers, the task, the view lists and the click listener) to the
 * helper classes in unnamed, and each of those helpers is constructed with this carousel.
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
import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.CarouselImageLoadListener;
import unnamed.CarouselItemClickListener;
import unnamed.CarouselPageChangeListener;
import unnamed.CarouselAutoScroller;
import unnamed.CarouselHandler;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public class CarouselViewPager extends RelativeLayout{

	private Context context;
	private DisViewpager viewPager;
	private CarouselViewPager.CarouselPager pager;
	private LinearLayout indicatorLayout;
	private List<View> pageViews=new ArrayList<View>();
	private List<View> indicators=new ArrayList<View>();

    private Handler autoScrollHandler = new Handler();
    /**
     * The task is created with this carousel, so it reaches the pager and the position only
     * through the static accessors below.
     */
    private Runnable autoScrollTask = new CarouselAutoScroller(this);
    
	private final Handler handler = new CarouselHandler(this);
	
	private CarouselViewPager.CarouseViewPagerClickListener mCarouseViewPagerClickListener;
	
	public void setmCarouseViewPagerClickListener(CarouselViewPager.CarouseViewPagerClickListener mCarouseViewPagerClickListener){
		this.mCarouseViewPagerClickListener=mCarouseViewPagerClickListener;
	}
	
	/**
	 * Starts at 300, the same index addBooks passes to setCurrentItem, so the stored position and
	 * the selected page begin in step.
	 */
	private int position=300;

	// Static accessors for the carousel's state
	public static int getAndIncrementPosition(CarouselViewPager carousel){
		// Post-increment: when position is 300 this returns 300 and leaves 301 stored.
		return carousel.position++;
	}

	public static int setPosition(CarouselViewPager carousel, int position){
		carousel.position=position;
		return position;
	}

	public static Handler getAutoScrollHandler(CarouselViewPager carousel){
		return carousel.autoScrollHandler;
	}

	public static CarouselViewPager.CarouseViewPagerClickListener getClickListener(CarouselViewPager carousel){
		return carousel.mCarouseViewPagerClickListener;
	}

	public static DisViewpager getViewPager(CarouselViewPager carousel){
		return carousel.viewPager;
	}

	public static Runnable getAutoScrollTask(CarouselViewPager carousel){
		return carousel.autoScrollTask;
	}

	public static List getPageViews(CarouselViewPager carousel){
		return carousel.pageViews;
	}

	public static int getPosition(CarouselViewPager carousel){
		return carousel.position;
	}

	public static Handler getCarouselHandler(CarouselViewPager carousel){
		return carousel.handler;
	}

	public static List<View> getIndicators(CarouselViewPager carousel){
		return carousel.indicators;
	}

	public CarouselViewPager(Context context) {
		super(context);
	}

	/**
	 * Only this constructor sets context, viewPager and indicatorLayout, and addBooks uses all
	 * three, so the carousel must be built from XML for addBooks to work.
	 */
	public CarouselViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		// attachToRoot is true, so the inflated children become children of this RelativeLayout
		// and the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.layout_carouse_viewpager, this,true);
		
		viewPager=(DisViewpager) findViewById(R.id.cover_viewpager);
		indicatorLayout=(LinearLayout) findViewById(R.id.indicator);
	}

	public CarouselViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	public void addBooks(List<BookItemBean> books){
		for(final BookItemBean book:books){
			// Each book gets its own inflated page; its image is filled in asynchronously by the
			// load listener, which receives both the ImageView and its page.
			View itemView=(View)LayoutInflater.from(context).inflate(R.layout.layout_carouse_viewpager_item, null);
			final ImageView itemImage=(ImageView) itemView.findViewById(R.id.cover_viewpager_item);
			ImageLoader.getInstance().loadImage(book.getIconUrl(), ImageLoaderUtil.getDisplayImageOptions(), new CarouselImageLoadListener(this,itemImage,itemView));
			itemView.setOnClickListener(new CarouselItemClickListener(this,book));
			pageViews.add(itemView);
			
			//增加指示器
			ImageView indicatorView=new ImageView(context);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
			lp.setMargins(4, 2, 8, 2); 
			indicatorView.setLayoutParams(lp);
			// Only the first indicator ever added starts enabled, because the list is empty only
			// on that first pass; every later one starts disabled.
			indicatorView.setEnabled(indicators.size()==0);
			indicatorView.setImageResource(R.drawable.indicator_ad);
			indicators.add(indicatorView);
			indicatorLayout.addView(indicatorView);
		}
		// The adapter keeps a reference to pageViews itself rather than a copy, so pages added
		// later are visible to it.
		pager = new CarouselViewPager.CarouselPager(this, pageViews);
	    viewPager.setAdapter(pager);
	    viewPager.setCurrentItem(300);
	    viewPager.setOnPageChangeListener(new CarouselPageChangeListener(this));
	    
	    // Every call to addBooks posts another delayed run of the same task.
	    autoScrollHandler.postDelayed(autoScrollTask, 3000);
	}

    /**
     * Pager adapter over a fixed list of page views; each position is reduced modulo the list
     * size, so position 7 with 5 views maps to view 2.
     */
    public static class CarouselPager extends PagerAdapter {

    	final CarouselViewPager pager;
    	private List<View> views;

    	public CarouselPager(final CarouselViewPager pager, List views) {
    		super();
    		this.pager=pager;
    		this.views = views;
    	}

    	public void destroyItem(ViewGroup view, int position, Object object) {
    		view.removeView(views.get(position % views.size()));
    	}

    	public Object instantiateItem(ViewGroup view, int position) {
    		// The page view itself is added and also returned as the key, which is what lets
    		// isViewFromObject compare by identity.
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

    /**
     * Callback for a tapped book; it is stored by the setter and handed to helpers through
     * getClickListener.
     */
    public interface CarouseViewPagerClickListener {

    	public void onItemClick(BookItemBean book);
    }
}
