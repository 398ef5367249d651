package unnamed;

import com.zaltetec.reader.business.bookfree.FreeBookAllFreeFragment;

public class FreeBookAllFreeRefreshTask implements Runnable {
    final FreeBookAllFreeFragment fragment;

    public FreeBookAllFreeRefreshTask(FreeBookAllFreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FreeBookAllFreeFragment.showToastResource(fragment, 2131099898);
        // Ends the refresh spinner after the message is shown.
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
