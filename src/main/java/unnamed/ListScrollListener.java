package unnamed;

import android.widget.AbsListView;

import com.zaltetec.reader.business.setting.detail.DetailListFragment;

/**
 * Loads the next page when the list is scrolled to its end. The fragment marks "a full page came,
 * more may follow" as more-status 1 with hasMore false; getMoreOrder sets hasMore until the reply
 * sets the status again, so one page is asked for at a time.
 */
public class ListScrollListener implements AbsListView.OnScrollListener {
    final DetailListFragment fragment;

    public ListScrollListener(DetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && DetailListFragment.getMoreStatus(fragment) == 1
                && !DetailListFragment.hasMore(fragment)) {
            fragment.getMoreOrder();
        }
    }
}
