package unnamed;

import android.widget.AbsListView;

import com.zaltetec.reader.business.bookfree.FreeBookLimitFreeFragment;

/**
 * The list sits inside the refresh layout below the title and countdown, so the layout cannot
 * tell on its own whether the list is scrolled: pull-to-refresh is allowed only while the list
 * shows its top.
 */
public class LimitFreeScrollListener implements AbsListView.OnScrollListener {
    final FreeBookLimitFreeFragment fragment;

    public LimitFreeScrollListener(FreeBookLimitFreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.swipeRefreshLayout == null || fragment.swipeRefreshLayout.isRefreshing()) {
            return;
        }
        boolean atTop = firstVisibleItem == 0
                && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= view.getPaddingTop());
        fragment.swipeRefreshLayout.setEnabled(atTop);
    }
}
