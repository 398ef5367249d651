/*
 * Keeps the guide's previous and next buttons out of the way while pages move: they are hidden
 * during a scroll and shown again once a page is selected or the scroll state changes. Each button
 * is null-checked, so either may be absent.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zaltetec.reader.business.GuideActivity;

public class GuideActivityPageListener implements ViewPager.OnPageChangeListener{
    final GuideActivity activity;

    public GuideActivityPageListener(GuideActivity activity) {
        this.activity =activity;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (GuideActivity.getPrevButton(activity) !=null)
            GuideActivity.getPrevButton(activity).setVisibility(View.GONE);
        if (GuideActivity.getNextButton(activity) !=null)
            GuideActivity.getNextButton(activity).setVisibility(View.GONE);
    }

    @Override
    public void onPageSelected(int position) {
        if (GuideActivity.getPrevButton(activity) !=null)
            GuideActivity.getPrevButton(activity).setVisibility(View.VISIBLE);
        if (GuideActivity.getNextButton(activity) !=null)
            GuideActivity.getNextButton(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A right edge effect that has not yet finished when the scroll state changes triggers
        // openHome, before the buttons are shown again.
        if (GuideActivity.getRightEdge(activity) !=null && !GuideActivity.getRightEdge(activity).isFinished()) GuideActivity.openHome(activity);
        if (GuideActivity.getNextButton(activity) !=null)
            GuideActivity.getNextButton(activity).setVisibility(View.VISIBLE);
        if (GuideActivity.getPrevButton(activity) !=null)
            GuideActivity.getPrevButton(activity).setVisibility(View.VISIBLE);
    }
}
