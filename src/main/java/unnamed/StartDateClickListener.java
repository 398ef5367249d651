/*
 * Opens the shared calendar popup for the begin date. It first installs a select listener that
 * writes back into the begin date field. It then shows the popup over the host window's decor
 * view, starting from the date currently in that field.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.zaltetec.reader.business.setting.detail.DetailListFragment;
import com.zaltetec.reader.widget.view.CalendarPopupWindow;

public class StartDateClickListener implements android.view.View.OnClickListener {

    final DetailListFragment fragment;

    public StartDateClickListener(DetailListFragment fragment){
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The popup is shared with the end date picker, so this click replaces whatever listener
        // that picker installed. The picked date therefore goes to the begin field.
        DetailListFragment.getCalendarWindow(this.fragment).setOnCalendarSelectListener(new StartDateSelectListener(this));
        final CalendarPopupWindow calendarWindow = DetailListFragment.getCalendarWindow(this.fragment);
        Activity hostActivity = DetailListFragment.getHostActivity(this.fragment);
        View decorView = hostActivity.getWindow().getDecorView();
        String startDate = DetailListFragment.getBeginDateView(this.fragment).getText().toString();
        calendarWindow.show(decorView, startDate);
    }
}
