/*
 * Turns a single tap on the book pager into an item click on the creater's listener, for the book
 * currently shown.
 */
package unnamed;

import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.business.home.views.ShelfViewCreater_bak;
import com.zaltetec.reader.widget.view.BookViewPager;
import com.zaltetec.reader.widget.view.DisViewpager;

public class ShelfViewCreaterBakBookTouchListener implements DisViewpager.OnSingleTouchListener {
    final ShelfViewCreater_bak creater;
    final BookViewPager pager;

    public ShelfViewCreaterBakBookTouchListener(ShelfViewCreater_bak creater, BookViewPager pager) {
        this.creater = creater;
        this.pager = pager;
    }

    @Override
    public void onSingleTouch() {
        // The position is wrapped by the list size: with 4 books, position 9 gives index 1. An
        // empty list makes the modulo throw ArithmeticException.
        Book book = ShelfViewCreater_bak.bookListOf(creater).get(pager.getCurrentItemPositon() % ShelfViewCreater_bak.bookListOf(creater).size());
        // Unlike the advertising tap, this path has no bookId check; any book found is dispatched.
        if (ShelfViewCreater_bak.clickListenerOf(creater) != null) {
            ShelfViewCreater_bak.clickListenerOf(creater).onItemClick(book);
        }
    }
}
