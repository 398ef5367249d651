/*
 * Caches the four text views of one purchase row, so a recycled row view can be filled again
 * without looking them up a second time.
 */
package unnamed;

import android.widget.TextView;

import com.zaltetec.reader.business.money.BuyRecordsFragment;

public class BuyRecordViewHolder {

	TextView amountView;
	TextView dateView;
	TextView subjectView;
	TextView payTypeView;

	final BuyRecordsFragment fragment;

	BuyRecordViewHolder(final BuyRecordsFragment fragment) {
		this.fragment = fragment;
	}

}
