package unnamed;

import android.widget.AbsListView;

import com.zaltetec.reader.business.bookLibrary.BookLibraryFragment;

/**
 * When the book list comes to rest at its very end, the next page loads, as pulling the list up
 * does (the swipe layout then calls the fragment's onLoadMore).
 */
public class BookListScrollListener implements AbsListView.OnScrollListener {
    final BookLibraryFragment fragment;

    public BookListScrollListener(BookLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1
                && !view.canScrollVertically(1)
                && !fragment.mSwipeToLoadLayout.isLoadingMore()) {
            fragment.mSwipeToLoadLayout.setLoadingMore(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
