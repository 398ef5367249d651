/*
 * Sends a tap on the rotating title to the creater's book click listener, with the book that the
 * updater displayed.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.home.views.ShelfViewCreater;

class ShelfViewCreaterTitleClickListener implements View.OnClickListener {
    final ShelfViewCreaterTitleUpdater updater;

    ShelfViewCreaterTitleClickListener(ShelfViewCreaterTitleUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View view) {
        // The creater is reached through the updater's task.
        ShelfViewCreater.bookClickListenerOf(updater.task.creater).onClick(view, updater.bean);
    }
}
