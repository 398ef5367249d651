/*
 * Reacts to the second radio group. Each of its three known buttons clears the amount group, so
 * only one choice stays selected across both groups. It then checks itself in the channel group
 * and stores an amount of 50, 100 or 200.
 */
package unnamed;

import android.widget.RadioGroup;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.money.MoneyActivity;

public class MoneySecondGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

	final MoneyActivity activity;

	public MoneySecondGroupCheckListener(final MoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		switch (checkedId) {
		case R.id.channel_pro1_rb: // pro1
			MoneyActivity.getAmountGroup(this.activity).clearCheck();
			MoneyActivity.getChannelGroup(this.activity).check(R.id.channel_pro1_rb);
			MoneyActivity.setAmount(this.activity,50);
			break;
		case R.id.channel_pro2_rb: // pro2
			MoneyActivity.getAmountGroup(this.activity).clearCheck();
			MoneyActivity.getChannelGroup(this.activity).check(R.id.channel_pro2_rb);
			MoneyActivity.setAmount(this.activity,100);
			break;
		case R.id.channel_pro3_rb: // pro3
			MoneyActivity.getAmountGroup(this.activity).clearCheck();
			MoneyActivity.getChannelGroup(this.activity).check(R.id.channel_pro3_rb);
			MoneyActivity.setAmount(this.activity,200);
			break;
		// Ids not listed, such as -1 sent when clearCheck empties this group, leave the stored
		// amount as it is.
		default:
			break;
		}
	}

}
