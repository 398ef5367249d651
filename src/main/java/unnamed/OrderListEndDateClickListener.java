/*
 * Opens the fragment's calendar popup for the end date. It first points the popup's select
 * listener at an end-date listener, then shows the popup over the activity's decor view, starting
 * from the date text already in the end-date view.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.setting.detail.OrderListFragment;

public class OrderListEndDateClickListener implements View.OnClickListener {
    final OrderListFragment orderListFragment;

    public OrderListEndDateClickListener(OrderListFragment orderListFragment) {
        this.orderListFragment = orderListFragment;
    }

    @Override
    public void onClick(View v) {
        // The start-date handler uses the same popup, so the listener must be replaced on every
        // click before show; otherwise a pick would go to whichever field set the listener last.
        OrderListFragment.calendarPopupOf(orderListFragment).setOnCalendarSelectListener(new OrderListEndDateSelectListener(this));
        OrderListFragment.calendarPopupOf(orderListFragment).show(OrderListFragment.activityOf(orderListFragment).getWindow().getDecorView(), OrderListFragment.endDateViewOf(orderListFragment).getText().toString());
    }
}
