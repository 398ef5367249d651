package com.zaltetec.reader.widget.view;

import com.zaltetec.reader.bean.BookItemBean;

/**
 * Set through setmCarouseViewPagerClickListener. onItemClick receives the book of a carousel item.
 */
public interface CarouselViewPager$CarouseViewPagerClickListener {

	public void onItemClick(BookItemBean book);
}
