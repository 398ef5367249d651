/*
 * Delayed task from ShelfRefreshListener that shows the network-invalid toast by resource id, then
 * stops the refresh spinner.
 */
package unnamed;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;

class ShowNoNetworkTask implements Runnable {
    final ShelfRefreshListener refreshListener;

    ShowNoNetworkTask(ShelfRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override public void run() {
        refreshListener.fragment.showToast(R.string.network_invalid);
        ShelfFragmentGrid.getRefreshLayout(refreshListener.fragment).setRefreshing(false);
    }
}
