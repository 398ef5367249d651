/*
 * Click handler for loading more orders. It acts only while the fragment's more-status is 0; it
 * then asks the fragment for the next orders and shows the loading-more message.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.setting.detail.OrderListFragment;

public class OrderListMoreClickListener implements View.OnClickListener {
    final OrderListFragment orderListFragment;

    public OrderListMoreClickListener(OrderListFragment orderListFragment) {
        this.orderListFragment = orderListFragment;
    }

    @Override
    public void onClick(View v) {
        // Any non-zero status makes the click do nothing; the status is only read here and never
        // changed.
        if (OrderListFragment.getMoreStatusOf(orderListFragment) == 0) {
            orderListFragment.getMoreOrder();
            orderListFragment.alert(OrderListFragment.resourcesOf(orderListFragment).getString(R.string.loading_more_orders));
        }
    }
}
