/*
 * Runnable for a failed refresh of the limited-free fragment: it shows the refresh-failed string
 * as a toast, then turns off the swipe-refresh indicator.
 */
package unnamed;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.bookfree.FreeBookLimitFreeFragment;

public class FreeBookLimitFreeRefreshTask implements Runnable {
    final FreeBookLimitFreeFragment fragment;

    public FreeBookLimitFreeRefreshTask(FreeBookLimitFreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FreeBookLimitFreeFragment.showToastResource(fragment, R.string.refresh_failed);
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
