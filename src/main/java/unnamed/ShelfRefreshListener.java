/*
 * Handles a swipe-to-refresh on the shelf. With no network or no login, it posts a toast task that
 * runs after 400 ms and also stops the spinner, and the network is checked first. Otherwise it
 * sends a restart broadcast and leaves the spinner running.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;
import com.zaltetec.reader.dic.EnumServiceType;
import com.zaltetec.reader.util.LogUtil;

public class ShelfRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ShelfFragmentGrid fragment;

    public ShelfRefreshListener(ShelfFragmentGrid fragment) {
        this.fragment = fragment;
    }

    @Override public void onRefresh() {
        final int time = 400;
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            // The Handler binds to the calling thread's looper, so the task runs back on that
            // thread.
            new Handler().postDelayed(new ShowNoNetworkTask(this), time);
            return;
        }
        if (!ReaderApplication.getInstance().userIsLogin()) {
            new Handler().postDelayed(new ShowLoginRequiredTask(this), time);
            return;
        }
        LogUtil.logd("ShelfFragmentGrid", "onRefresh..sendRestartCheckTaskBroadCast");
        ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
    }
}
