/*
 * Ends a home-list refresh that could not run: it toasts the refresh-failed message and hides the
 * spinner.
 */
package unnamed;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.home.BaseHomeListFragment;

class RefreshStopRunnable implements Runnable {
    final HomeListRefreshListener listener;

    RefreshStopRunnable(HomeListRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // toast string resource
        BaseHomeListFragment.showToastById(listener.fragment, R.string.refresh_failed);
        // No reload runs in this case, so without this call the swipe layout keeps spinning.
        listener.fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
