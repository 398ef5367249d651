/*
 * Receives the date picked in the calendar popup and writes that string into the begin-date text
 * view of the fragment, reached through the click listener.
 */
package unnamed;

import com.zaltetec.reader.business.money.DealCheckFragment;
import com.zaltetec.reader.widget.view.CalendarPopupWindow;

class DealCheckBeginDateSelectListener implements CalendarPopupWindow.OnCalendarSelectListener {

	final DealCheckBeginDateListener listener;

	DealCheckBeginDateSelectListener(final DealCheckBeginDateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCalendarSelect(String date) {
		DealCheckFragment.getBeginDateView(listener.fragment).setText(date);
	}

}
