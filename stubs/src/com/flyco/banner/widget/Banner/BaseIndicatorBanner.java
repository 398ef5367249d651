// Stand-in for FlycoBanner's BaseIndicatorBanner: a banner that pages through its data items (the
// views come from onCreateItemView) with a title bar at the bottom filled by onTitleSlect for the
// page on screen.
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through mDatas in a ViewPager, calling onCreateItemView for each page and onTitleSlect for
 * the selected page and again on attach. On attach the adapter is also refreshed, so items added
 * after construction show up then. Unlike the library, it draws no indicator and never scrolls on
 * its own.
 */
public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends RelativeLayout {

    protected Context mContext;

    /** The banner's items, one page each. */
    protected List<E> mDatas = new ArrayList<E>();

    private final ViewPager pager;
    private final TextView titleView;

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(titleView, titleParams);

        pager.setAdapter(new ItemPagerAdapter(this));
        pager.addOnPageChangeListener(new TitleUpdater(this));
    }

    /** The view of the page at position. */
    public abstract View onCreateItemView(int position);

    /** Fills the title bar for the page at position. */
    public abstract void onTitleSlect(TextView tv, int position);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        pager.getAdapter().notifyDataSetChanged();
        showTitle(pager.getCurrentItem());
    }

    private void showTitle(int position) {
        if (position >= 0 && position < mDatas.size()) {
            onTitleSlect(titleView, position);
        }
    }

    private static class ItemPagerAdapter extends PagerAdapter {

        final BaseIndicatorBanner<?, ?> banner;

        ItemPagerAdapter(BaseIndicatorBanner<?, ?> banner) {
            this.banner = banner;
        }

        @Override
        public int getCount() {
            return banner.mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = banner.onCreateItemView(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private static class TitleUpdater extends ViewPager.SimpleOnPageChangeListener {

        final BaseIndicatorBanner<?, ?> banner;

        TitleUpdater(BaseIndicatorBanner<?, ?> banner) {
            this.banner = banner;
        }

        @Override
        public void onPageSelected(int position) {
            banner.showTitle(position);
        }
    }
}
