/*
 * Runnable that reports a failed refresh on the sort fragment: it shows the refresh-failed string
 * as a toast, then turns off the swipe-refresh indicator.
 */
package unnamed;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.bookSort.BookSortFragment;

public class BookSortRefreshTask implements Runnable {
    final BookSortFragment fragment;

    public BookSortRefreshTask(BookSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BookSortFragment.showToastById(fragment, R.string.refresh_failed);
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
