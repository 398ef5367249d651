/*
 * Handles both pull gestures on the purchase list: pulling down reloads the records from the
 * network, and pulling up loads more.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltetec.reader.business.money.BuyRecordsFragment;

public class BuyRecordsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final BuyRecordsFragment fragment;

	public BuyRecordsRefreshListener(final BuyRecordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.fragment.reloadDataFromNet();
		// The spinner is closed by a fixed one-second timer posted to the list view, not by a
		// callback from the load itself.
		BuyRecordsFragment.getListView(fragment).postDelayed(new BuyRecordsPullDownDoneTask(this), 1000);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.fragment.loadDataMoreFromNet();
		BuyRecordsFragment.getListView(fragment).postDelayed(new BuyRecordsPullUpDoneTask(this), 1000);
	}

}
