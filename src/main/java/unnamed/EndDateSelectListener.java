/*
 * Calendar callback installed by EndDateClickListener. It writes the picked date string into the
 * fragment's end date field, reaching the fragment through the owning click listener. The date is
 * not parsed or checked against the start date here.
 */
package unnamed;

import android.widget.TextView;

import com.zaltetec.reader.business.setting.detail.DetailListFragment;
import com.zaltetec.reader.widget.view.CalendarPopupWindow;

class EndDateSelectListener implements CalendarPopupWindow.OnCalendarSelectListener {

    final EndDateClickListener owner;

    EndDateSelectListener(EndDateClickListener endDateClickListener){
        this.owner = endDateClickListener;
    }

    @Override
    public void onCalendarSelect(String selectedDate) {
        TextView startDateView = DetailListFragment.getEndDateView(this.owner.fragment);
        startDateView.setText(selectedDate);
    }
}
