/*
 * Receives the date picked in the calendar popup and writes that string into the end-date text
 * view of the fragment, reached through the click listener.
 */
package unnamed;

import com.zaltetec.reader.business.money.DealCheckFragment;
import com.zaltetec.reader.widget.view.CalendarPopupWindow;

class DealCheckEndDateSelectListener implements CalendarPopupWindow.OnCalendarSelectListener {

	final DealCheckEndDateListener listener;

	DealCheckEndDateSelectListener(final DealCheckEndDateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCalendarSelect(String date) {
		DealCheckFragment.getEndDateView(listener.fragment).setText(date);
	}

}
