package com.zaltetec.reader.business.home.views;

import com.zaltetec.reader.bean.Book;

/**书架上的书点击事件
 */
public interface ShelfViewCreater_bak$ShelfViewClickListener {
    /**
     * Callbacks for the Book-based creator. Each receives the book or link involved.
     */
    void onItemClick(Book book);
    void onBookItemClick(Book book);
    void onMoreViewClick(String url);
    void onOpenWebViewClick(String url);
    void onDownLoadViewClick(String url);
}
