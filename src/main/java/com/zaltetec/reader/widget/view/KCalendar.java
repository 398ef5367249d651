package com.zaltetec.reader.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar: a row of week-day names (Sunday first) over a grid of 6 weeks by 7 days that
 * shows one month with the trailing days of the month before and the leading days of the month
 * after. Dates are strings "yyyy-MM-dd", zero padded (e.g. "2014-04-01"); months are 1 to 12.
 * A tap on a day cell tells OnCalendarClickListener the cell's row, column and date; changing the
 * shown month tells OnCalendarDateChangedListener.
 */
public class KCalendar extends LinearLayout implements View.OnClickListener {

	private static final int ROWS = 6;
	private static final int COLS = 7;
	private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
	private static final int COLOR_MONTH_DAY = 0xff333333;
	private static final int COLOR_OTHER_DAY = 0xffbbbbbb;

	private int calendarYear;
	private int calendarMonth;

	private final TextView[][] dayViews = new TextView[ROWS][COLS];
	private final String[][] dayDates = new String[ROWS][COLS];

	/** date -> mark drawable resource; 0 means the default dot */
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	/** date -> background resource */
	private final Map<String, Integer> dayBackgrounds = new HashMap<String, Integer>();

	private OnCalendarClickListener calendarClickListener;
	private OnCalendarDateChangedListener dateChangedListener;

	public KCalendar(Context context) {
		super(context);
		init();
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		int cellHeight = dp(40);

		LinearLayout weekRow = new LinearLayout(getContext());
		weekRow.setOrientation(HORIZONTAL);
		for (int col = 0; col < COLS; col++) {
			TextView name = newCell();
			name.setText(WEEK_NAMES[col]);
			name.setTextColor(COLOR_OTHER_DAY);
			weekRow.addView(name, new LinearLayout.LayoutParams(0, dp(30), 1));
		}
		addView(weekRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		for (int row = 0; row < ROWS; row++) {
			LinearLayout weekDays = new LinearLayout(getContext());
			weekDays.setOrientation(HORIZONTAL);
			for (int col = 0; col < COLS; col++) {
				TextView day = newCell();
				day.setOnClickListener(this);
				dayViews[row][col] = day;
				weekDays.addView(day, new LinearLayout.LayoutParams(0, cellHeight, 1));
			}
			addView(weekDays, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		Calendar today = Calendar.getInstance();
		fillMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	private TextView newCell() {
		TextView cell = new TextView(getContext());
		cell.setGravity(Gravity.CENTER);
		cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		return cell;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	/**
	 * Shows the given month (1 to 12).
	 */
	public void showCalendar(int year, int month) {
		fillMonth(year, month);
		if (dateChangedListener != null) {
			dateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	public void lastMonth() {
		if (calendarMonth == 1) {
			showCalendar(calendarYear - 1, 12);
		} else {
			showCalendar(calendarYear, calendarMonth - 1);
		}
	}

	public void nextMonth() {
		if (calendarMonth == 12) {
			showCalendar(calendarYear + 1, 1);
		} else {
			showCalendar(calendarYear, calendarMonth + 1);
		}
	}

	private void fillMonth(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(year, month - 1, 1);
		// Back up to the Sunday on or before the 1st, which starts the first row.
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				int dayYear = day.get(Calendar.YEAR);
				int dayMonth = day.get(Calendar.MONTH) + 1;
				int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
				dayDates[row][col] = String.format(Locale.US, "%d-%02d-%02d", dayYear, dayMonth, dayOfMonth);
				TextView view = dayViews[row][col];
				view.setText(String.valueOf(dayOfMonth));
				view.setTextColor(dayMonth == month ? COLOR_MONTH_DAY : COLOR_OTHER_DAY);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		refreshDays();
	}

	private void refreshDays() {
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				String date = dayDates[row][col];
				TextView view = dayViews[row][col];
				Integer background = dayBackgrounds.get(date);
				if (background != null) {
					view.setBackgroundResource(background);
				} else {
					view.setBackgroundColor(Color.TRANSPARENT);
				}
				Integer mark = marks.get(date);
				if (mark == null) {
					view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				} else if (mark != 0) {
					view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, mark);
				} else {
					ShapeDrawable dot = new ShapeDrawable(new OvalShape());
					dot.getPaint().setColor(view.getCurrentTextColor());
					dot.setIntrinsicWidth(dp(4));
					dot.setIntrinsicHeight(dp(4));
					view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, dot);
				}
			}
		}
	}

	/**
	 * Marks each date; id is a drawable shown under the day number, 0 for the default dot.
	 */
	public void addMarks(List<String> dates, int id) {
		for (String date : dates) {
			marks.put(date, id);
		}
		refreshDays();
	}

	public void setDateBackground(String date, int backgroundResId) {
		dayBackgrounds.put(date, backgroundResId);
		refreshDays();
	}

	public void setDayBgColor(String date, int backgroundResId) {
		dayBackgrounds.put(date, backgroundResId);
		refreshDays();
	}

	public void removeAllBgColor() {
		dayBackgrounds.clear();
		refreshDays();
	}

	/**
	 * Removes every mark and every day background.
	 */
	public void clearAll() {
		marks.clear();
		dayBackgrounds.clear();
		refreshDays();
	}

	@Override
	public void onClick(View v) {
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				if (dayViews[row][col] == v) {
					if (calendarClickListener != null) {
						calendarClickListener.onCalendarClick(row, col, dayDates[row][col]);
					}
					return;
				}
			}
		}
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		calendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		dateChangedListener = listener;
	}

	/**
	 * Told the row (0 to 5), column (0 = Sunday) and "yyyy-MM-dd" date of a tapped day.
	 */
	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	/**
	 * Told the year and month (1 to 12) now shown.
	 */
	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}
}
