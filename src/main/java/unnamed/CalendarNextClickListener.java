/*
 * Button listener that pages the popup's calendar forward one month on each click; the
 * date-changed listener then refreshes the header.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.widget.view.CalendarPopupWindow;

public class CalendarNextClickListener implements View.OnClickListener {


	public CalendarNextClickListener(CalendarPopupWindow calendarPopupWindow) {
		window = calendarPopupWindow;
	}


	final CalendarPopupWindow window;
	@Override
	public void onClick(View v) {
		CalendarPopupWindow.getCalendar(window).nextMonth();
	}

}
