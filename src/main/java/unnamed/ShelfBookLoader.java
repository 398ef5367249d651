/*
 * Queues shelf loads on a single-thread executor, so ShelfBookLoadTask runs one at a time in
 * submission order. Each task writes its DB result into bookShelf, which ShelfBookUpdateTask then
 * reads on the UI thread.
 */
package unnamed;

import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;
import com.zaltetec.reader.model.domain.Book;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShelfBookLoader {
    private ExecutorService executor;
    final ShelfFragmentGrid fragment;
    List<Book> bookShelf;

    public ShelfBookLoader(ShelfFragmentGrid fragment) {
        this.fragment = fragment;
        executor = Executors.newSingleThreadExecutor();
    }

    private ExecutorService getExecutor() {
        // Creates the executor lazily whenever the field is null.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    public void loadBooks(boolean clear, int type) {
            // Passes bookId 0, which only a type 2 update reads.
            loadBooksWithType(clear, type, 0);
    }

    public void loadBooksWithType(boolean clear, int type, int bookId) {
        getExecutor().execute(new ShelfBookLoadTask(this, clear, type, bookId));
    }
}
