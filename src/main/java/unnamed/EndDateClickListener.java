/*
 * Opens the shared calendar popup for the end date. It first installs a select listener that
 * writes back into the end date field. It then shows the popup over the host window's decor view,
 * starting from the date currently in that field.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.zaltetec.reader.business.setting.detail.DetailListFragment;
import com.zaltetec.reader.widget.view.CalendarPopupWindow;

public class EndDateClickListener implements android.view.View.OnClickListener {

    final DetailListFragment fragment;

    public EndDateClickListener(DetailListFragment fragment){
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // StartDateClickListener uses the same popup, so the listener is set again on every click;
        // otherwise a picked date could land in the begin field.
        DetailListFragment.getCalendarWindow(this.fragment).setOnCalendarSelectListener(new EndDateSelectListener(this));
        final CalendarPopupWindow calendarWindow = DetailListFragment.getCalendarWindow(this.fragment);
        Activity hostActivity = DetailListFragment.getHostActivity(this.fragment);
        View decorView = hostActivity.getWindow().getDecorView();
        // Text of the end date field, used as the popup's initial date.
        String startDate = DetailListFragment.getEndDateView(this.fragment).getText().toString();
        calendarWindow.show(decorView, startDate);
    }
}
