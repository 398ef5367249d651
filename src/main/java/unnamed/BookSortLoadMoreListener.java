/*
 * Passes the list's load-more event to the sort fragment, which then fetches the next batch of
 * data from the network.
 */
package unnamed;

import com.zaltetec.reader.business.bookSort.BookSortFragment;
import com.zaltetec.reader.widget.view.LoadMoreListView;

public class BookSortLoadMoreListener implements LoadMoreListView.OnRefreshListener {
    final BookSortFragment fragment;

    public BookSortLoadMoreListener(BookSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingMore() {
        fragment.loadMoreDataFromNet();
    }
}
