/*
 * Delayed task that stops the pull-to-refresh spinner on the purchase list after a pull-down
 * reload has been started.
 */
package unnamed;

import com.zaltetec.reader.business.money.BuyRecordsFragment;

class BuyRecordsPullDownDoneTask implements Runnable {

	final BuyRecordsRefreshListener listener;

	BuyRecordsPullDownDoneTask(final BuyRecordsRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		BuyRecordsFragment.getPullToRefreshListView(listener.fragment).onRefreshComplete();
	}

}
