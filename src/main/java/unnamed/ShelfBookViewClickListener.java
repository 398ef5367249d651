package unnamed;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.IOnbookItemClickLisnter;
import com.zaltetec.reader.business.home.adapter.ShelfArrayAdapterNew;

/**
 * Forwards a book item view click to the adapter's book click listener with the same item.
 */
public class ShelfBookViewClickListener implements IOnbookItemClickLisnter {
    final ShelfArrayAdapterNew adapter;

    public ShelfBookViewClickListener(ShelfArrayAdapterNew adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBookItemViewClick(BookItemBean bookItem) {
        // The listener is read through the adapter on each click; when it is null, nothing
        // happens.
        if (ShelfArrayAdapterNew.getClickListener(adapter) != null) {
            ShelfArrayAdapterNew.getClickListener(adapter).onBookItemClick(bookItem);
        }
    }
}
