package unnamed;

import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.business.home.adapter.ShelfArrayAdpter;
import com.zaltetec.reader.widget.view.BookViewPager;
import com.zaltetec.reader.widget.view.DisViewpager;

import java.util.List;

/**
 * Opens the book on the current page of the shelf book pager when the pager gets a single tap,
 * going through the fragment held by the adapter.
 */
public class ShelfPagerTouchListener implements DisViewpager.OnSingleTouchListener {
    final ShelfArrayAdpter adapter;
    final List books;
    final BookViewPager pager;

    public ShelfPagerTouchListener(ShelfArrayAdpter adapter, List books, BookViewPager pager) {
        this.adapter = adapter;
        this.books = books;
        this.pager = pager;
    }

    @Override
    public void onSingleTouch() {
        // The pager position wraps over the list size, so position 5 with 4 books opens index 1.
        // An empty list makes the modulo throw.
        Book book = (Book) books.get(pager.getCurrentItemPositon() % books.size());
        ShelfArrayAdpter.getFragment(adapter).openBook(book.bookId);
    }
}
