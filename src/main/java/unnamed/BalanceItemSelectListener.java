/*
 * Connects the item strip of the balance statement screen to its pager. The selected item's id is
 * used directly as the page index, so item ids must match pager positions, which start at zero.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.setting.detail.BalanceStatementActivity;
import com.zaltetec.reader.widget.ItemsView;

public class BalanceItemSelectListener implements ItemsView.IItemsViewListener {

    final BalanceStatementActivity activity;

    public BalanceItemSelectListener(BalanceStatementActivity activity){
        this.activity = activity;
    }

    @Override
    public void clickItem(int selectId, View view) {
        BalanceStatementActivity.getViewPager(this.activity).setCurrentItem(selectId);
    }
}
