/*
 * Pager adapter over a fixed list of prebuilt guide page views. Each position adds its view to the
 * pager and returns that view as the page key, and removal takes the view out again.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zaltetec.reader.business.GuideActivity;

import java.util.ArrayList;

public class GuideViewPagerAdapter extends PagerAdapter {
    // 界面列表
    private ArrayList<View> views;
    final GuideActivity activity;
    public GuideViewPagerAdapter(GuideActivity activity, ArrayList <View> views){
        this.activity = activity;
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        if (views != null){
            return views.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are keyed by the views themselves, so a view matches only its own key object.
        return arg0 == (arg1);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }
}
