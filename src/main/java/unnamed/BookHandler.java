/*
 * Handler that moves the book pager's inner ViewPager to the page given by each message code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zaltetec.reader.widget.view.BookViewPager;

public class BookHandler extends Handler {
    final BookViewPager          pager;

    public BookHandler(BookViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is passed through without wrapping, so the ViewPager receives the raw position.
        BookViewPager.getViewPager(pager).setCurrentItem(msg.what);
        super.handleMessage(msg);
    }
}
