/*
 * On click, points the fragment's calendar popup at the end-date field and opens it over the host
 * window, with that field's current text as the shown date.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.money.DealCheckFragment;

public class DealCheckEndDateListener implements View.OnClickListener {

	final DealCheckFragment fragment;

	public DealCheckEndDateListener(final DealCheckFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The listener is set on every click, so the picked date goes to the end field even if the
		// begin-date handler set its own listener earlier.
		DealCheckFragment.getCalendarWindow(fragment).setOnCalendarSelectListener(new DealCheckEndDateSelectListener(this));
		DealCheckFragment.getCalendarWindow(fragment).show(DealCheckFragment.getHostActivity(fragment).getWindow().getDecorView(), DealCheckFragment.getEndDateView(fragment).getText().toString());
	}

}
