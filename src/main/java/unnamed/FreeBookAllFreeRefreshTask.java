/*
 * Runnable for a failed refresh of the all-free fragment: it shows the refresh-failed string
 * through showToastResource, then turns off the swipe-refresh indicator.
 */
package unnamed;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.bookfree.FreeBookAllFreeFragment;

public class FreeBookAllFreeRefreshTask implements Runnable {
    final FreeBookAllFreeFragment fragment;

    public FreeBookAllFreeRefreshTask(FreeBookAllFreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FreeBookAllFreeFragment.showToastResource(fragment, R.string.refresh_failed);
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
