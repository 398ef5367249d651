/*
 * Runnable that ends a failed refresh: it shows the refresh-failed toast and stops the
 * swipe-refresh spinner so the list can be pulled again.
 */
package unnamed;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseNetListFragment;

public class NetListRefreshTask implements Runnable {
    final BaseNetListFragment fragment;

    public NetListRefreshTask(BaseNetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showToast(R.string.refresh_failed);
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
