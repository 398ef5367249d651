/*
 * Page-change listener that keeps the dot indicators and the pager's stored position in step with
 * the selected page; only onPageSelected does any work.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.zaltetec.reader.widget.view.AdvertiseViewPager;

public class AdvertisePageChangeListener implements ViewPager.OnPageChangeListener {
    final AdvertiseViewPager pager;
    /**
     * Raw, unwrapped index of the last selected page; it starts at 0, so the first change switches
     * off dot 0.
     */
    int selectedPage = 0;

    public AdvertisePageChangeListener(AdvertiseViewPager pager) {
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
        // The new dot is enabled before the old one is disabled; e.g. with 3 views, moving from
        // page 4 to 5 enables dot 2 and disables dot 1.
        AdvertiseViewPager.getDots(pager).get(page % AdvertiseViewPager.getViews(pager).size()).setEnabled(true);
        AdvertiseViewPager.getDots(pager).get(selectedPage % AdvertiseViewPager.getViews(pager).size()).setEnabled(false);
        selectedPage = page;

        AdvertiseViewPager.setPosition(pager, page);
        final int index = page % AdvertiseViewPager.getViews(pager).size();
    }
}
