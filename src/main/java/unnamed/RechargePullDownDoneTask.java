/*
 * Delayed task that stops the pull-to-refresh spinner on the recharge list after a pull-down
 * reload has been started.
 */
package unnamed;

import com.zaltetec.reader.business.money.RechargeFragment;

class RechargePullDownDoneTask implements Runnable {

	final RechargeRefreshListener listener;

	RechargePullDownDoneTask(final RechargeRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		RechargeFragment.getPullToRefreshListView(listener.fragment).onRefreshComplete();
	}

}
