/*
 * Handles pull-to-refresh on a home list. When offline, it schedules a failure toast and spinner
 * stop after 400 ms; when online, it asks the fragment to reload from the network.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.home.BaseHomeListFragment;

public class HomeListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BaseHomeListFragment fragment;

    public HomeListRefreshListener(BaseHomeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            // The delay lets the spinner show briefly before RefreshStopRunnable ends it.
            new Handler().postDelayed(new RefreshStopRunnable(this), 400);
        } else {
            fragment.reloadDataFromNet();
        }
    }
}
