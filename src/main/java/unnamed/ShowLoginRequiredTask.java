/*
 * Delayed task from ShelfRefreshListener that shows the not-logged-in toast and stops the refresh
 * spinner. The fragment must still be attached, because getActivity() supplies the string.
 */
package unnamed;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;

class ShowLoginRequiredTask implements Runnable {
    final ShelfRefreshListener refreshListener;

    ShowLoginRequiredTask(ShelfRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override public void run() {
        refreshListener.fragment.showToast(refreshListener.fragment.getActivity().getString(R.string.user_not_login));
        ShelfFragmentGrid.getRefreshLayout(refreshListener.fragment).setRefreshing(false);
    }
}
