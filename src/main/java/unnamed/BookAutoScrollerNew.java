/*
 * Each run schedules the new book pager's auto-scroll task again after 3000 ms, then advances its
 * position and sends that position to its page handler as the message code.
 */
package unnamed;

import com.zaltetec.reader.widget.view.BookViewPagerNew;

public class BookAutoScrollerNew implements Runnable {
    final BookViewPagerNew pager;

    public BookAutoScrollerNew(BookViewPagerNew bookViewPager) {
    	pager = bookViewPager;
    }

    @Override
    public void run() {
        // Rescheduling comes first, so the three-second cycle continues on every run.
        BookViewPagerNew.getScrollHandler(pager).postDelayed(BookViewPagerNew.getAutoScrollRunnable(pager), 3000);
        BookViewPagerNew.incrementPosition(pager);
        BookViewPagerNew.getPageHandler(pager).sendEmptyMessage(BookViewPagerNew.getPosition(pager));
    }
}
