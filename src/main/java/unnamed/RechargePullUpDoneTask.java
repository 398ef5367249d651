/*
 * Delayed task that stops the pull-to-refresh spinner on the recharge list after a pull-up load of
 * more records has been started.
 */
package unnamed;

import com.zaltetec.reader.business.money.RechargeFragment;

class RechargePullUpDoneTask implements Runnable {

	final RechargeRefreshListener listener;

	RechargePullUpDoneTask(final RechargeRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		RechargeFragment.getPullToRefreshListView(listener.fragment).onRefreshComplete();
	}

}
