/*
 * Keeps the popup's header in step with the calendar: each month change writes the year and month,
 * each followed by the 年 and 月 characters.
 */
package unnamed;

import com.zaltetec.reader.widget.view.CalendarPopupWindow;
import com.zaltetec.reader.widget.view.KCalendar;

public class CalendarDateChangedListener implements
		KCalendar.OnCalendarDateChangedListener {
	final CalendarPopupWindow window;

	public CalendarDateChangedListener(CalendarPopupWindow calendarPopupWindow) {
		window = calendarPopupWindow;
	}

	@Override
	public void onCalendarDateChanged(int year, int month) {
		// The month is written exactly as the calendar reports it, with no zero padding.
		CalendarPopupWindow.getYearMonthText(window).setText(year + "年" + month + "月");

	}
}
