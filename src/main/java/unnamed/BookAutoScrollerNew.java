package unnamed;

import com.zaltetec.reader.widget.view.BookViewPagerNew;

public class BookAutoScrollerNew implements Runnable {
    final BookViewPagerNew pager;

    public BookAutoScrollerNew(BookViewPagerNew bookViewPager) {
    	pager = bookViewPager;
    }

    @Override
    public void run() {
        BookViewPagerNew.getHandler(pager).postDelayed(BookViewPagerNew.getAutoScrollRunnable(pager), 3000);
        BookViewPagerNew.incrementIndex(pager);
        BookViewPagerNew.getPageHandler(pager).sendEmptyMessage(BookViewPagerNew.getIndex(pager));
    }
}
