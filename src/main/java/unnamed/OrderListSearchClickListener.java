/*
 * Search button handler that runs the fragment's search with true, the opposite flag from
 * OrderListDelayedSearchRunnable.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.setting.detail.OrderListFragment;

// 查询
public class OrderListSearchClickListener implements View.OnClickListener {
    final OrderListFragment orderListFragment;

    public OrderListSearchClickListener(OrderListFragment orderListFragment) {
        this.orderListFragment = orderListFragment;
    }

    @Override
    public void onClick(View v) {
        orderListFragment.search(true);
    }
}
