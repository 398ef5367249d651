/*
 * Page-change listener that keeps the new book pager's dots and stored position in step with the
 * selected page; only onPageSelected does any work.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.zaltetec.reader.widget.view.BookViewPagerNew;

public class BookPageChangeListenerNew implements ViewPager.OnPageChangeListener {
    final BookViewPagerNew pager;
    /**
     * Raw index of the last selected page; it starts at 0, so the first change disables dot 0.
     */
    int selectedPage = 0;

    public BookPageChangeListenerNew(BookViewPagerNew pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int page) {
        // The new dot is enabled before the old one is disabled; e.g. with 4 views, going from
        // page 5 to 6 enables dot 2 and disables dot 1.
        BookViewPagerNew.getDots(pager).get(page % BookViewPagerNew.getViews(pager).size()).setEnabled(true);
        BookViewPagerNew.getDots(pager).get(selectedPage % BookViewPagerNew.getViews(pager).size()).setEnabled(false);
        selectedPage = page;

        BookViewPagerNew.setPosition(pager, page);
        final int index = page % BookViewPagerNew.getViews(pager).size();
    }
}
