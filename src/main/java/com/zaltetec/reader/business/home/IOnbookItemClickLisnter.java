/*
 * Callback for a click on a book item's view.
 */
package com.zaltetec.reader.business.home;

import com.zaltetec.reader.bean.BookItemBean;

public interface IOnbookItemClickLisnter {
	
	public void onBookItemViewClick(BookItemBean bookItem);
}
