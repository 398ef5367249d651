/*
 * Relays a ViewPager's page selection to the TabView of one of two screens. Each constructor sets
 * one activity field and leaves the other null, and onPageSelected picks how to find the TabView
 * from which field is non-null.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.review.ReviewListActivity;
import com.zaltetec.reader.business.setting.detail.BalanceStatementActivity;
import com.zaltetec.reader.widget.TabView;

/**
 * Keeps a screen's tab strip on the page the user swiped to.
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final BalanceStatementActivity balanceActivity;
    final ReviewListActivity reviewActivity;

    public TabPageChangeListener(BalanceStatementActivity activity) {
        this.balanceActivity = activity;
        this.reviewActivity = null;
    }

    public TabPageChangeListener(ReviewListActivity activity) {
        this.balanceActivity = null;
        this.reviewActivity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        TabView tabView;
        if (balanceActivity != null) {
            tabView = BalanceStatementActivity.getTabView(balanceActivity);
        } else {
            // The review screen's TabView is looked up by view id; when that id is not in its
            // layout, findViewById gives null and the check below skips the update.
            tabView = (TabView) reviewActivity.findViewById(R.id.tiaps_detail_content);
        }
        if (tabView != null) {
            tabView.setTabSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
