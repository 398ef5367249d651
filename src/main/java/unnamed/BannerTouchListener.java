/*
 * Opens the book shown in a banner pager when it is tapped once, using the owning section
 * adapter's factory to find the book opener.
 */
package unnamed;

import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.business.read.LayoutFactory;
import com.zaltetec.reader.widget.view.BookViewPager;
import com.zaltetec.reader.widget.view.DisViewpager.OnSingleTouchListener;

import java.util.List;

class BannerTouchListener implements OnSingleTouchListener {
	final LayoutSectionAdapter adapter;
	final List books;
	final BookViewPager pager;
	BannerTouchListener(final LayoutSectionAdapter adapter, List books, BookViewPager pager){
		this.adapter = adapter;
		this.books = books;
		this.pager = pager;
	}
	@Override
	public void onSingleTouch() {
		// The pager position is wrapped into the list, so with 5 books, item 12 gives index 2.
		int position=pager.getCurrentItemPositon()%books.size();
		Book book = ((Book) books.get(position));
		LayoutFactory.getOpenBookHolder(adapter.factory).openBook(book.bookId);
	}
}
