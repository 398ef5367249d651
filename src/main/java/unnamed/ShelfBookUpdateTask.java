/*
 * Applies a finished shelf load to the fragment on the UI thread. It reads the list that
 * ShelfBookLoadTask stored in the loader, along with that task's type and reload flag, and changes
 * the book adapter according to the type. After that it always stops the refresh spinner, hides
 * the loading view, clears the loaded flag and updates the empty view. It must run only after the
 * load task has filled bookShelf.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;
import com.zaltetec.reader.model.domain.Book;
import com.zaltetec.reader.model.service.BookService;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.LogUtil;

class ShelfBookUpdateTask implements Runnable {
    final ShelfBookLoadTask loadTask;

    ShelfBookUpdateTask(ShelfBookLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override public void run() {
        // Clearing happens before the size check, so a forced reload with an empty DB list still
        // empties the adapter.
        if (loadTask.forceReload) {
            ShelfFragmentGrid.getBookAdapter(loadTask.loader.fragment).clear();
        }
        // With an empty DB list, no type branch runs and only the cleanup below does.
        if (loadTask.loader.bookShelf.size() > 0) {
            // Type 2 adds one book fetched by bookId rather than the loaded list, then re-adds the
            // footer and scrolls to the top.
            if (2 == loadTask.type) {
                LogUtil.logd("ShelfFragmentGrid", "书架更新类型：TYPE_ADD， bookId = " + loadTask.bookId);
                Book book = BookService.getBook(loadTask.bookId);
                ShelfFragmentGrid.getBookAdapter(loadTask.loader.fragment).addBook(book);
                ShelfFragmentGrid.getBookAdapter(loadTask.loader.fragment).addFooter();
                ShelfFragmentGrid.getRecyclerView(loadTask.loader.fragment).scrollToPosition(0);
            } else if (1 == loadTask.type) {
                LogUtil.logd("ShelfFragmentGrid", "书架更新类型：TYPE_ALL");
                // On SDK levels above HONEYCOMB, the whole list goes in through addAllBook;
                // otherwise books are added one at a time.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    LogUtil.logd("ShelfFragmentGrid", "书架更新类型：TYPE_ALL addAllBook");
                    ShelfFragmentGrid.getBookAdapter(loadTask.loader.fragment).addAllBook(loadTask.loader.bookShelf);
                } else {
                    LogUtil.logd("ShelfFragmentGrid", "书架更新类型：TYPE_ALL forEach add Book");
                    for (Book book : loadTask.loader.bookShelf) {
                        ShelfFragmentGrid.getBookAdapter(loadTask.loader.fragment).addBook(book);
                    }
                }
            } else if (3 == loadTask.type) {
                LogUtil.logd("ShelfFragmentGrid", "书架更新类型：TYPE_EMPTY");
                ShelfFragmentGrid.getBookAdapter(loadTask.loader.fragment).clear();
            } else if (5 == loadTask.type) {
                // Type 5 drops the footer and redraws the whole list.
                LogUtil.logd("ShelfFragmentGrid", "书架更新类型：TYPE_END");
                ShelfFragmentGrid.getBookAdapter(loadTask.loader.fragment).removeFooter();
                ShelfFragmentGrid.getBookAdapter(loadTask.loader.fragment).notifyDataSetChanged();
            } else if (4 == loadTask.type) {
            }

        }

        // The refresh layout and loading view are null-checked because either may be absent;
        // everything from here on runs for every type.
        if (ShelfFragmentGrid.getRefreshLayout(loadTask.loader.fragment) != null) {
            ShelfFragmentGrid.getRefreshLayout(loadTask.loader.fragment).setRefreshing(false);
        }

        if (ShelfFragmentGrid.getLoadingView(loadTask.loader.fragment) != null) {
            ShelfFragmentGrid.getLoadingView(loadTask.loader.fragment).setVisibility(View.GONE);
        }
        ShelfFragmentGrid.setShelfLoaded(loadTask.loader.fragment, false);
        ShelfFragmentGrid.updateEmptyViewFor(loadTask.loader.fragment);

        // Index books are requested only when the adapter ends empty and show_instal_shelf is
        // false, its default, and no such request is under way.
        boolean hideIndexBook = ConfigService.getBooleanValue("show_instal_shelf", false);
        if (ShelfFragmentGrid.getBookAdapter(loadTask.loader.fragment).books.size() == 0 && !hideIndexBook) {
            ShelfFragmentGrid.requestIndexBookFor(loadTask.loader.fragment);
        }
    }
}
