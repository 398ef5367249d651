/*
 * On click, points the fragment's calendar popup at the begin-date field and opens it over the
 * host window, with the field's current text as the shown date.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.money.DealCheckFragment;

public class DealCheckBeginDateListener implements View.OnClickListener {

	final DealCheckFragment fragment;

	public DealCheckBeginDateListener(final DealCheckFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The listener is set on every click, so the picked date goes to the begin field even if
		// the end-date handler set its own listener on this popup earlier.
		DealCheckFragment.getCalendarWindow(fragment).setOnCalendarSelectListener(new DealCheckBeginDateSelectListener(this));
		DealCheckFragment.getCalendarWindow(fragment).show(DealCheckFragment.getHostActivity(fragment).getWindow().getDecorView(), DealCheckFragment.getBeginDateView(fragment).getText().toString());
	}

}
