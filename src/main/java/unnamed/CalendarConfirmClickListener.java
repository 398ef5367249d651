/*
 * Confirm button for the calendar popup: passes the popup's stored date to its select listener,
 * then dismisses the popup.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.widget.view.CalendarPopupWindow;

public class CalendarConfirmClickListener implements View.OnClickListener {


	final CalendarPopupWindow window;

	public CalendarConfirmClickListener(CalendarPopupWindow calendarPopupWindow) {
		window = calendarPopupWindow;
	}


	@Override
	public void onClick(View v) {
		// If no day was clicked, window.date still holds whatever value the popup set earlier.
		CalendarPopupWindow.getSelectListener(window).onCalendarSelect(window.date);
		window.dismiss();
	}

}
