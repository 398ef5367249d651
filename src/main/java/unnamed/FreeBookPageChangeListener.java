/*
 * Moves the free-book activity's tab highlight to the newly selected pager page; the scroll
 * progress and scroll-state callbacks are left empty.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.zaltetec.reader.business.bookfree.FreeBookActivity;

public class FreeBookPageChangeListener implements ViewPager.OnPageChangeListener {
    final FreeBookActivity activity;

    public FreeBookPageChangeListener(FreeBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        FreeBookActivity.getTabView(activity).setTabSelected(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
