package unnamed;

import android.view.View;

import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.business.home.adapter.BookRecyclerAdapter;
import com.zaltetec.reader.business.home.adapter.ShelfArrayAdpter;

/**
 * Opens the clicked book in the recycler by handing its id to the fragment reached through the
 * shelf adapter.
 */
public class ShelfBookOpenClickListener implements BookRecyclerAdapter.OnBookClickListener {
    final ShelfArrayAdpter adapter;

    public ShelfBookOpenClickListener(ShelfArrayAdpter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view, Book book) {
        ShelfArrayAdpter.getFragment(adapter).openBook(book.bookId);
    }
}
