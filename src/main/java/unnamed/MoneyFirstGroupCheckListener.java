/*
 * Reacts to the first radio group on the recharge screen. Each of its three known buttons clears
 * the channel group, marks the choice in the amount group and stores a preset amount on the
 * activity.
 */
package unnamed;

import android.widget.RadioGroup;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.money.MoneyActivity;

public class MoneyFirstGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

	final MoneyActivity activity;

	public MoneyFirstGroupCheckListener(final MoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		switch (checkedId) {
		case R.id.channel_alipay_rb:
			MoneyActivity.getChannelGroup(this.activity).clearCheck();
			MoneyActivity.getAmountGroup(this.activity).check(R.id.channel_alipay_rb);
			// Amounts step up by button: 10, 20 and 30; any other id, including -1 sent when a
			// group is cleared, changes nothing.
			MoneyActivity.setAmount(this.activity,10);
			break;
		case R.id.channel_weixin_rb:
			MoneyActivity.getChannelGroup(this.activity).clearCheck();
			MoneyActivity.getAmountGroup(this.activity).check(R.id.channel_weixin_rb);
			MoneyActivity.setAmount(this.activity,20);
			break;
			
		case R.id.channel_yinlian_rb:
			MoneyActivity.getChannelGroup(this.activity).clearCheck();
			MoneyActivity.getAmountGroup(this.activity).check(R.id.channel_yinlian_rb);
			MoneyActivity.setAmount(this.activity,30);
			break;
		default:
			break;
		}
		// The channel group is cleared once more after the switch, but only for the same three
		// ids.
		if ((checkedId == R.id.channel_alipay_rb) || (checkedId == R.id.channel_weixin_rb) || (checkedId == R.id.channel_yinlian_rb)) {
			MoneyActivity.getChannelGroup(this.activity).clearCheck();
		}
	}

}
