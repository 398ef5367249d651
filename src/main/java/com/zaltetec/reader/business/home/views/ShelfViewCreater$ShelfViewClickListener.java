package com.zaltetec.reader.business.home.views;

import com.zaltetec.reader.bean.BookItemBean;

/**书架上的书点击事件
 */
public interface ShelfViewCreater$ShelfViewClickListener {
    /**
     * Called with the book that was tapped.
     */
    void onBookItemClick(BookItemBean item);
    /**
     * Receives a shelf's more link together with its title.
     */
    void onMoreViewClick(String href,String title);
}
