/*
 * Click handler that closes the purchase-records screen by finishing its activity, meant for a
 * back button or similar view.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.money.BuyRecordsActivity;

public class BuyRecordsBackListener implements View.OnClickListener {

	final BuyRecordsActivity activity;

	public BuyRecordsBackListener(final BuyRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
