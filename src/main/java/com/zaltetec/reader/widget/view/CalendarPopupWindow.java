/*
 * Shows a full-screen, bottom-anchored popup holding a KCalendar month view, a year-month label,
 * previous and next month controls and a confirm button. The constructor inflates and animates the
 * content, configures popup behaviour and attaches separate listener classes. Those classes reach
 * the label, calendar and select listener through the static accessors. show stores the given date
 * string, clears the calendar, moves to that date's month and highlights it before displaying the
 * popup. OnCalendarSelectListener is the callback type a caller registers to receive a date
 * string.
 */
package com.zaltetec.reader.widget.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetec.reader.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CalendarClickListener;
import unnamed.CalendarConfirmClickListener;
import unnamed.CalendarDateChangedListener;
import unnamed.CalendarNextClickListener;
import unnamed.CalendarPrevClickListener;

public class CalendarPopupWindow extends PopupWindow{
	private KCalendar calendar;
	/**
	 * Public and null until show assigns it, so the constructor's null check skips updateCalendar.
	 */
	public String date = null;
	private TextView yearMonthText;
	private CalendarPopupWindow.OnCalendarSelectListener selectListener;

	// Accessors used by the popup's listener classes
	public static TextView getYearMonthText(CalendarPopupWindow window) {
		return window.yearMonthText;
	}

	public static CalendarPopupWindow.OnCalendarSelectListener getSelectListener(CalendarPopupWindow window) {
		return window.selectListener;
	}

	public static KCalendar getCalendar(CalendarPopupWindow window) {
		return window.calendar;
	}
	
	public CalendarPopupWindow(Context context) {
		super(context);
		View view = View.inflate(context, R.layout.calendar_popupwindow, null);
		
		view.startAnimation(AnimationUtils.loadAnimation(context,R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottoms));

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);

		// A non-null background, together with focusable and outside-touchable, lets a touch
		// outside the content close the popup.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		
		setContentView(view);

		update();
		
		yearMonthText = (TextView)view.findViewById(R.id.tv_calendarpopup_month);
		calendar = (KCalendar)view.findViewById(R.id.calendar_calendarpopup);
		Button confirmButton = (Button)view.findViewById(R.id.btn_calendarpopup_confirm);
		
		// Label starts from the calendar's own current year and month.
		yearMonthText.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
		
		if (date != null) {
			updateCalendar();
		}
		
		List<String> list = new ArrayList<String>();
		list.add("2014-04-01");
		list.add("2014-04-02");
		calendar.addMarks(list, 0);
		
		calendar.setOnCalendarClickListener(new CalendarClickListener(this));
		calendar.setOnCalendarDateChangedListener(new CalendarDateChangedListener(this));
		
		RelativeLayout l = (RelativeLayout)view.findViewById(R.id.prev_month);
		l.setOnClickListener(new CalendarPrevClickListener(this));
		
		RelativeLayout r = (RelativeLayout)view.findViewById(R.id.next_month);
		r.setOnClickListener(new CalendarNextClickListener(this));

		confirmButton.setOnClickListener(new CalendarConfirmClickListener(this));
	}

	private void updateCalendar() {
		
		// The date needs at least two hyphens, with the year before the first and the month
		// between the first and last. With no hyphen the substring call throws. With only one, the
		// month text is empty and parseInt throws NumberFormatException.
		int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
		int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
		
		yearMonthText.setText(year + "年" + month + "月");
		
		calendar.showCalendar(year, month);
		calendar.setDateBackground(date, R.drawable.selected_deep_blue);
	}
	
	public void show(View parent, String seletecdDate) {
		// date must be set before updateCalendar parses it; a null argument makes that parse
		// throw.
		date = seletecdDate;
		calendar.clearAll();
		updateCalendar();
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	public void setOnCalendarSelectListener(CalendarPopupWindow.OnCalendarSelectListener listener) {
		selectListener = listener;
	}
	

    public interface OnCalendarSelectListener {
    	public void onCalendarSelect(String dateString);
    }
}
