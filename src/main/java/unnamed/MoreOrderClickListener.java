/*
 * "Load more" click handler for the order list. When the fragment's more-status is 0, it requests
 * further orders and shows a loading tip. Any other status value makes the click do nothing.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.setting.detail.DetailListFragment;

public class MoreOrderClickListener implements android.view.View.OnClickListener {

    final DetailListFragment fragment;

    public MoreOrderClickListener(DetailListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int moreStatus = DetailListFragment.getMoreStatus(this.fragment);
        if (moreStatus == 0) {
            this.fragment.getMoreOrder();
            String tip = DetailListFragment.getHostResources(this.fragment).getString(R.string.loading_more_orders);
            this.fragment.alert(tip);
        }
    }
}
