/*
 * Takes the date chosen in the calendar popup and writes it into the end-date view of the
 * fragment, reached through the owning click listener; nothing else is checked or refreshed.
 */
package unnamed;

import com.zaltetec.reader.business.setting.detail.OrderListFragment;
import com.zaltetec.reader.widget.view.CalendarPopupWindow;

class OrderListEndDateSelectListener implements CalendarPopupWindow.OnCalendarSelectListener {
    final OrderListEndDateClickListener owner;

    OrderListEndDateSelectListener(OrderListEndDateClickListener orderListEndDateClickListener) {
        owner = orderListEndDateClickListener;
    }

    @Override
    public void onCalendarSelect(String date) {
        OrderListFragment.endDateViewOf(owner.orderListFragment).setText(date);
    }
}
