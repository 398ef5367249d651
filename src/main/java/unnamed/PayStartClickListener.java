/*
 * Click handler that starts a new prepay task on every click; an AsyncTask instance can run only
 * once, so each click needs a fresh one.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.money.PayMainActivity;

public class PayStartClickListener implements View.OnClickListener {

	final PayMainActivity activity;

	public PayStartClickListener(final PayMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new PayPrepayTask(this.activity).execute();
	}

}
