/*
 * Reports a tap on a shelf section's "more" view to the creater's listener, together with the
 * section's titles.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.home.views.ShelfViewCreater;

public class ShelfViewCreaterMoreClickListener implements View.OnClickListener {
    final ShelfViewCreater creater;
    /**
     * Holds the title passed in by the caller, which is sent alongside the shelf item's own title.
     */
    final String title;

    public ShelfViewCreaterMoreClickListener(ShelfViewCreater creater, String title) {
        this.creater = creater;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        if (ShelfViewCreater.clickListenerOf(creater) != null) {
            // The shelf item's title is read at click time, while the first title is fixed at
            // construction.
            ShelfViewCreater.clickListenerOf(creater).onMoreViewClick(title, ShelfViewCreater.shelfItemOf(creater).getTitle());
        }
    }
}
