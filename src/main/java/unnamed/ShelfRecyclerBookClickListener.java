package unnamed;

import android.view.View;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.adapter.BookRecyclerAdapterNew;
import com.zaltetec.reader.business.home.adapter.ShelfArrayAdapterNew;

/**
 * Forwards a book click from the recycler to the adapter's book click listener.
 */
public class ShelfRecyclerBookClickListener implements BookRecyclerAdapterNew.OnBookClickListener {
    final ShelfArrayAdapterNew adapter;

    public ShelfRecyclerBookClickListener(ShelfArrayAdapterNew adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view, BookItemBean bookItem) {
        // A null item or an unset listener makes the click do nothing, so the listener never
        // receives a null book.
        if (bookItem != null && ShelfArrayAdapterNew.getClickListener(adapter) != null) {
            ShelfArrayAdapterNew.getClickListener(adapter).onBookItemClick(bookItem);
        }
    }
}
