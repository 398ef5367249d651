/*
 * Plain data holder for one recharge row (amount text, date and subject), bound to its fragment.
 */
package unnamed;

import com.zaltetec.reader.business.money.RechargeFragment;

import java.util.Date;

public class RechargeRecord {

	public String amount;
	public Date date;
	public String subject;

	final RechargeFragment fragment;

	public RechargeRecord(final RechargeFragment fragment) {
		this.fragment = fragment;
	}

}
