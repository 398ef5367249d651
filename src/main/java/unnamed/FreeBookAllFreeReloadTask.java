package unnamed;

import com.zaltetec.reader.business.bookfree.FreeBookAllFreeFragment;

public class FreeBookAllFreeReloadTask implements Runnable {
    final FreeBookAllFreeFragment fragment;

    public FreeBookAllFreeReloadTask(FreeBookAllFreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Uses the error toast variant, unlike FreeBookAllFreeRefreshTask, then ends the spinner.
        FreeBookAllFreeFragment.showErrorToastResource(fragment, 2131099898);
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
