package unnamed;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.IOnbookItemClickLisnter;
import com.zaltetec.reader.business.home.adapter.ShelfArrayAdapterNew;

/**
 * Passes a book item view click straight through to the adapter's book click listener, leaving the
 * item unchanged.
 */
public class ShelfBookItemClickListener implements IOnbookItemClickLisnter {
    final ShelfArrayAdapterNew adapter;

    public ShelfBookItemClickListener(ShelfArrayAdapterNew adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBookItemViewClick(BookItemBean bookItem) {
        // The listener is looked up on every click, so one set after construction still receives
        // clicks; when it is null, the click is dropped.
        if (ShelfArrayAdapterNew.getClickListener(adapter) != null) {
            ShelfArrayAdapterNew.getClickListener(adapter).onBookItemClick(bookItem);
        }
    }
}
