/*
 * Runnable that runs the order list fragment's search with false, whereas
 * OrderListSearchClickListener passes true; what the flag means is defined by search.
 */
package unnamed;

import com.zaltetec.reader.business.setting.detail.OrderListFragment;

public class OrderListDelayedSearchRunnable implements Runnable {
    final OrderListFragment orderListFragment;

    public OrderListDelayedSearchRunnable(OrderListFragment orderListFragment) {
        this.orderListFragment = orderListFragment;
    }

    @Override
    public void run() {
        orderListFragment.search(false);
    }
}
