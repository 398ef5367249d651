package unnamed;

import com.zaltetec.reader.widget.view.BookViewPager;

public class BookAutoScroller implements Runnable {
    final BookViewPager pager;

    public BookAutoScroller(BookViewPager bookViewPager) {
    	pager = bookViewPager;
    }

    @Override
    public void run() {
        BookViewPager.getHandler(pager).postDelayed(BookViewPager.getAutoScrollRunnable(pager), 3000);
        BookViewPager.incrementIndex(pager);
        BookViewPager.getPageHandler(pager).sendEmptyMessage(BookViewPager.getIndex(pager));
    }
}
