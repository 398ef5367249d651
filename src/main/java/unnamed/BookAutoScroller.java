/*
 * Each run schedules the book pager's auto-scroll task again after 3000 ms, then advances its
 * position and sends that position to the page handler as the message code.
 */
package unnamed;

import com.zaltetec.reader.widget.view.BookViewPager;

public class BookAutoScroller implements Runnable {
    final BookViewPager pager;

    public BookAutoScroller(BookViewPager bookViewPager) {
    	pager = bookViewPager;
    }

    @Override
    public void run() {
        // Rescheduling comes first, so the three-second cycle continues on every run.
        BookViewPager.getScrollHandler(pager).postDelayed(BookViewPager.getAutoScrollRunnable(pager), 3000);
        BookViewPager.incrementPosition(pager);
        BookViewPager.getPageHandler(pager).sendEmptyMessage(BookViewPager.getPosition(pager));
    }
}
