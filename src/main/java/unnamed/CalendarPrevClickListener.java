/*
 * Button listener that pages the popup's calendar back one month on each click; the date-changed
 * listener then refreshes the header.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.widget.view.CalendarPopupWindow;

public class CalendarPrevClickListener implements View.OnClickListener {
	final CalendarPopupWindow window;

	public CalendarPrevClickListener(CalendarPopupWindow calendarPopupWindow) {
		window = calendarPopupWindow;
	}

	@Override
	public void onClick(View v) {
		CalendarPopupWindow.getCalendar(window).lastMonth();
	}
}
