/*
 * Delayed task that stops the pull-to-refresh spinner on the purchase list after a pull-up load of
 * more records has been started.
 */
package unnamed;

import com.zaltetec.reader.business.money.BuyRecordsFragment;

class BuyRecordsPullUpDoneTask implements Runnable {

	final BuyRecordsRefreshListener listener;

	BuyRecordsPullUpDoneTask(final BuyRecordsRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		BuyRecordsFragment.getPullToRefreshListView(listener.fragment).onRefreshComplete();
	}

}
