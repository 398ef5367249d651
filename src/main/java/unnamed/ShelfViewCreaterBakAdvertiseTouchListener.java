/*
 * Turns a single tap on the advertising pager into an item click on the creater's listener, using
 * the book the pager is currently showing.
 */
package unnamed;

import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.business.home.views.ShelfViewCreater_bak;
import com.zaltetec.reader.widget.view.AdvertiseViewPager;
import com.zaltetec.reader.widget.view.DisViewpager;

public class ShelfViewCreaterBakAdvertiseTouchListener implements DisViewpager.OnSingleTouchListener {
    final ShelfViewCreater_bak creater;
    final AdvertiseViewPager pager;

    public ShelfViewCreaterBakAdvertiseTouchListener(ShelfViewCreater_bak creater, AdvertiseViewPager pager) {
        this.creater = creater;
        this.pager = pager;
    }

    @Override
    public void onSingleTouch() {
        // The pager position is wrapped by the list size, so position 7 over 3 books picks index
        // 1; an empty list makes the modulo throw ArithmeticException.
        Book book = ShelfViewCreater_bak.bookListOf(creater).get(pager.getCurrentItemPositon() % ShelfViewCreater_bak.bookListOf(creater).size());
        String url = book.url;
        // Only a book with a positive bookId is dispatched, and only when the creater has a click
        // listener set.
        if (book.bookId > 0 && ShelfViewCreater_bak.clickListenerOf(creater) != null) {
            ShelfViewCreater_bak.clickListenerOf(creater).onItemClick(book);
        }
    }
}
