/*
 * Handles day clicks in the popup's calendar grid. A day from the neighbouring month pages the
 * calendar to that month. A day in the shown month clears the old highlight, highlights that day
 * and stores its string as the popup's date.
 */
package unnamed;

import com.zaltetec.reader.R;
import com.zaltetec.reader.widget.view.CalendarPopupWindow;
import com.zaltetec.reader.widget.view.KCalendar;

public class CalendarClickListener implements KCalendar.OnCalendarClickListener {
    final CalendarPopupWindow window;

    public CalendarClickListener(CalendarPopupWindow calendarPopupWindow) {
        window = calendarPopupWindow;
    }

    @Override
    public void onCalendarClick(int row, int col, String dateFormat) {
        // Parses the field between the first and last hyphen, so a year-month-day string yields
        // its month number.
        int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1,
                dateFormat.lastIndexOf("-")));
        // A difference of 1, or of -11 across the year boundary (shown month 1, clicked month 12),
        // means the clicked day belongs to the previous month.
        if (CalendarPopupWindow.getCalendar(window).getCalendarMonth() - month == 1 || CalendarPopupWindow.getCalendar(window).getCalendarMonth()
                - month == -11) {
            CalendarPopupWindow.getCalendar(window).lastMonth();
        } else if (month - CalendarPopupWindow.getCalendar(window).getCalendarMonth() == 1
                || month - CalendarPopupWindow.getCalendar(window).getCalendarMonth() == -11) {
            CalendarPopupWindow.getCalendar(window).nextMonth();
        } else {
            CalendarPopupWindow.getCalendar(window).removeAllBgColor();
            CalendarPopupWindow.getCalendar(window).setDayBgColor(dateFormat, R.drawable.selected_deep_blue);
            window.date = dateFormat;
        }
    }
}
