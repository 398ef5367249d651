/*
 * Opens the fragment's calendar popup for the start date. It first points the popup's select
 * listener at a start-date listener, then shows the popup over the activity's decor view, starting
 * from the text already in the begin-date view.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.setting.detail.OrderListFragment;

public class OrderListStartDateClickListener implements View.OnClickListener {
    final OrderListFragment orderListFragment;

    public OrderListStartDateClickListener(OrderListFragment orderListFragment) {
        this.orderListFragment = orderListFragment;
    }

    @Override
    public void onClick(View v) {
        // The popup is the same one the end-date handler uses, so the listener is swapped on each
        // click before show; a stale listener would write the pick into the end date.
        OrderListFragment.calendarPopupOf(orderListFragment).setOnCalendarSelectListener(new OrderListStartDateSelectListener(this));
        OrderListFragment.calendarPopupOf(orderListFragment).show(OrderListFragment.activityOf(orderListFragment).getWindow().getDecorView(), OrderListFragment.beginDateViewOf(orderListFragment).getText().toString());
    }
}
