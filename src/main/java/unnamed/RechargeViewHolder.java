/*
 * Caches a recharge row's amount and date text views, so a recycled row does not have to look them
 * up again.
 */
package unnamed;

import android.widget.TextView;

import com.zaltetec.reader.business.money.RechargeFragment;

public class RechargeViewHolder {
	final RechargeFragment fragment;

	RechargeViewHolder(final RechargeFragment fragment){
		this.fragment = fragment;
	}
	TextView amountView;
	TextView dateView;
}
