/*
 * Passes the list's load-more event to the all-free fragment through its static loadMoreFor, so
 * the next batch is requested whenever the list asks for more.
 */
package unnamed;

import com.zaltetec.reader.business.bookfree.FreeBookAllFreeFragment;
import com.zaltetec.reader.widget.view.LoadMoreListView;

public class FreeBookAllFreeRefreshListener implements LoadMoreListView.OnRefreshListener {
    final FreeBookAllFreeFragment fragment;

    public FreeBookAllFreeRefreshListener(FreeBookAllFreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingMore() {
        FreeBookAllFreeFragment.loadMoreFor(fragment);
    }
}
