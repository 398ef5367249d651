/*
 * Runs the same steps as FreeBookAllFreeRefreshTask, except that the refresh-failed string goes
 * through showErrorToastResource before the swipe-refresh indicator is turned off.
 */
package unnamed;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.bookfree.FreeBookAllFreeFragment;

public class FreeBookAllFreeReloadTask implements Runnable {
    final FreeBookAllFreeFragment fragment;

    public FreeBookAllFreeReloadTask(FreeBookAllFreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FreeBookAllFreeFragment.showErrorToastResource(fragment, R.string.refresh_failed);
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
