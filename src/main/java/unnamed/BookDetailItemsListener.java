/*
 * Tab click handler for the book detail fragment that moves the pager to the tapped index and
 * keeps the comment popup in step: shown for index 1, dismissed for any other index if it is
 * showing.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.bookdetail.BookDetailFragment;
import com.zaltetec.reader.widget.ItemsView;

public class BookDetailItemsListener implements ItemsView.IItemsViewListener {
    final BookDetailFragment fragment;

    public BookDetailItemsListener(BookDetailFragment bookDetailFragment) {
        this.fragment = bookDetailFragment;
    }

    @Override
    public void clickItem(int index, View view) {
        fragment.pager.setCurrentItem(index);
        if (index == 1) {
            if (fragment.commentWindow != null) {
                // Uses the same root view, gravity and offsets as BookDetailPageChangeListener, so
                // a tap and a swipe place the popup alike.
                fragment.commentWindow.showAtLocation(fragment.rootView, 21, 0, 0);
            }
        } else if (fragment.commentWindow != null && fragment.commentWindow.isShowing()) {
            fragment.commentWindow.dismiss();
        }

    }
}
