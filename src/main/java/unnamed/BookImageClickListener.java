/*
 * Click listener that forwards an image tap to the adapter's grid, passing the cover view and book
 * it was given at construction.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid.ShelfBookAdapter;
import com.zaltetec.reader.model.domain.Book;

public class BookImageClickListener implements View.OnClickListener {
    final ShelfBookAdapter adapter;
    final ImageView coverView;
    final Book book;

    public BookImageClickListener(ShelfBookAdapter adapter, ImageView coverView, Book book) {
        this.adapter = adapter;
        this.coverView = coverView;
        this.book = book;
    }

    @Override public void onClick(View v) {
        // The argument v is not used; the stored cover and book go to onBookClick.
        adapter.grid.onBookClick(coverView, book);
    }
}
