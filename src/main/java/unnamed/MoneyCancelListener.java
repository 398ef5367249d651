/*
 * Dialog cancel listener for the money screen whose onCancel does nothing, so cancelling a dialog
 * only closes it.
 */
package unnamed;

import android.content.DialogInterface;

import com.zaltetec.reader.business.money.MoneyActivity;

public class MoneyCancelListener implements DialogInterface.OnCancelListener {

	final MoneyActivity activity;

	public MoneyCancelListener(final MoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
	}

}
