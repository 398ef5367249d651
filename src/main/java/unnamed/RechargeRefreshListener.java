/*
 * Handles both pull gestures on the recharge list: pulling down reloads from the network, and
 * pulling up loads more.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltetec.reader.business.money.RechargeFragment;

public class RechargeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final RechargeFragment fragment;

	public RechargeRefreshListener(final RechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.fragment.reloadDataFromNet();
		// The spinner is closed by a fixed one-second timer posted to the list view, not by a
		// callback from the load itself.
		RechargeFragment.getListView(fragment).postDelayed(new RechargePullDownDoneTask(this), 1000);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.fragment.loadDataMoreFromNet();
		RechargeFragment.getListView(fragment).postDelayed(new RechargePullUpDoneTask(this), 1000);
	}

}
