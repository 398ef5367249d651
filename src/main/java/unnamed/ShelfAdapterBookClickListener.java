/*
 * Opens the clicked book in the shelf recycler by passing its id to the fragment that the shelf
 * adapter holds.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.business.home.adapter.BookRecyclerAdapter;
import com.zaltetec.reader.business.home.adapter.ShelfArrayAdpter;

public class ShelfAdapterBookClickListener implements BookRecyclerAdapter.OnBookClickListener {
    final ShelfArrayAdpter adapter;

    public ShelfAdapterBookClickListener(ShelfArrayAdpter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view, Book book) {
        ShelfArrayAdpter.getFragment(adapter).openBook(book.bookId);
    }
}
