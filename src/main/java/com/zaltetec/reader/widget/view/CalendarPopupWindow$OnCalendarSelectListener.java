package com.zaltetec.reader.widget.view;

/**
 * Receives the chosen date as a string; registered through setOnCalendarSelectListener.
 */
public interface CalendarPopupWindow$OnCalendarSelectListener {
	public void onCalendarSelect(String dateString);
}
