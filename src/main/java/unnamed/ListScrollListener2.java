package unnamed;

import android.widget.AbsListView;

import com.zaltetec.reader.business.setting.detail.OrderListFragment;

/**
 * Loads the next page of orders when the list is scrolled to its end. After a full page the
 * fragment's more-status is 1 with hasMore false; getMoreOrder sets hasMore until the reply sets
 * the status again, so one page is asked for at a time.
 */
public class ListScrollListener2 implements AbsListView.OnScrollListener {
    final OrderListFragment fragment;

    public ListScrollListener2(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && OrderListFragment.getMoreStatusOf(fragment) == 1
                && !OrderListFragment.hasMoreOf(fragment)) {
            fragment.getMoreOrder();
        }
    }
}
