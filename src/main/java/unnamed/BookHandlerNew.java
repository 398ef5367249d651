/*
 * Handler that moves the new book pager's inner ViewPager to the page given by each message code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zaltetec.reader.widget.view.BookViewPagerNew;

public class BookHandlerNew extends Handler {
    final BookViewPagerNew pager;

    public BookHandlerNew(BookViewPagerNew pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is passed through without wrapping, so the ViewPager receives the raw position.
        BookViewPagerNew.getViewPager(pager).setCurrentItem(msg.what);
        super.handleMessage(msg);
    }
}
