/*
 * Page-change listener that keeps the carousel's indicators and stored position in step with the
 * selected page; only onPageSelected does any work.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.zaltetec.reader.widget.view.CarouselViewPager;

public class CarouselPageChangeListener implements ViewPager.OnPageChangeListener {
    final CarouselViewPager pager;
    /**
     * Raw index of the last selected page; it starts at 0, so the first change disables indicator
     * 0.
     */
    int selectedPage = 0;

    public CarouselPageChangeListener(CarouselViewPager pager) {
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
        // The new indicator is enabled before the old one is disabled; e.g. with 3 pages, going
        // from page 4 to 5 enables indicator 2 and disables indicator 1.
        CarouselViewPager.getIndicators(pager).get(page % CarouselViewPager.getPageViews(pager).size()).setEnabled(true);
        CarouselViewPager.getIndicators(pager).get(selectedPage % CarouselViewPager.getPageViews(pager).size()).setEnabled(false);
        selectedPage = page;

        CarouselViewPager.setPosition(pager, page);
        final int index = page % CarouselViewPager.getPageViews(pager).size();
    }
}
