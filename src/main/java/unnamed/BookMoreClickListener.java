/*
 * Click listener that opens the grid's more dialog for the book stored at construction, whichever
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid.ShelfBookAdapter;
import com.zaltetec.reader.model.domain.Book;

public class BookMoreClickListener implements View.OnClickListener {
    final ShelfBookAdapter adapter;
    final Book book;

    public BookMoreClickListener(ShelfBookAdapter adapter, Book book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override public void onClick(View v) {
        // Only the book is passed, so no cover view is kept.
        adapter.grid.showMoreDialog(book);
    }
}
