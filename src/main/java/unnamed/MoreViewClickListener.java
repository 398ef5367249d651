/*
 * Forwards a click on a "more" control to the adapter's click listener, passing the control's key
 * and the title of the adapter's current item.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.home.adapter.ShelfArrayAdapterNew;

public class MoreViewClickListener implements View.OnClickListener {
    final ShelfArrayAdapterNew adapter;
    final String moreKey;

    public MoreViewClickListener(ShelfArrayAdapterNew adapter, String moreKey) {
        this.adapter = adapter;
        this.moreKey = moreKey;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the adapter on every click, so one set after construction is
        // still used; without one the click is ignored.
        if (ShelfArrayAdapterNew.getClickListener(adapter) != null) {
            ShelfArrayAdapterNew.getClickListener(adapter).onMoreViewClick(moreKey, ShelfArrayAdapterNew.getCurrentItem(adapter).getTitle());
        }
    }
}
