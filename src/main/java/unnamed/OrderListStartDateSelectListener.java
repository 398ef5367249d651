/*
 * Takes the date chosen in the calendar popup and writes it into the begin-date view of the
 * fragment, reached through the owning click listener; nothing else is checked or refreshed.
 */
package unnamed;

import com.zaltetec.reader.business.setting.detail.OrderListFragment;
import com.zaltetec.reader.widget.view.CalendarPopupWindow;

class OrderListStartDateSelectListener implements CalendarPopupWindow.OnCalendarSelectListener {
    final OrderListStartDateClickListener owner;

    OrderListStartDateSelectListener(OrderListStartDateClickListener orderListStartDateClickListener) {
        owner = orderListStartDateClickListener;
    }

    @Override
    public void onCalendarSelect(String date) {
        OrderListFragment.beginDateViewOf(owner.orderListFragment).setText(date);
    }
}
