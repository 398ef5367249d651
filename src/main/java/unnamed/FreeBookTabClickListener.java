/*
 * Moves the free-book activity's pager to the tapped tab index; FreeBookPageChangeListener then
 * moves the tab highlight to match.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.bookfree.FreeBookActivity;
import com.zaltetec.reader.widget.ItemsView;

public class FreeBookTabClickListener implements ItemsView.IItemsViewListener {
    final FreeBookActivity activity;

    public FreeBookTabClickListener(FreeBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickItem(int i, View view) {
        FreeBookActivity.getViewPager(activity).setCurrentItem(i);
    }
}
