/*
 * Calendar callback installed by StartDateClickListener. It writes the picked date string into the
 * fragment's begin date field, reaching the fragment through the owning click listener. No parsing
 * or range check is done here.
 */
package unnamed;

import android.widget.TextView;

import com.zaltetec.reader.business.setting.detail.DetailListFragment;
import com.zaltetec.reader.widget.view.CalendarPopupWindow;

class StartDateSelectListener implements CalendarPopupWindow.OnCalendarSelectListener {

    final StartDateClickListener owner;

    StartDateSelectListener(StartDateClickListener startDateClickListener){
        this.owner = startDateClickListener;
    }

    @Override
    public void onCalendarSelect(String selectedDate) {
        TextView startDateView = DetailListFragment.getBeginDateView(this.owner.fragment);
        startDateView.setText(selectedDate);
    }
}
