package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.adapter.ShelfArrayAdapterNew;

import java.util.List;

/**
 * Page item click listener. It picks the book at the clicked position from the list passed at
 * construction and passes it to the adapter's book click listener.
 */
public class ShelfBookPageClickListener implements AdapterView.OnItemClickListener {
    final ShelfArrayAdapterNew adapter;
    final List books;

    public ShelfBookPageClickListener(ShelfArrayAdapterNew adapter, List books) {
        this.adapter = adapter;
        this.books = books;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is fetched before the listener check, so an out-of-range position throws even
        // when no listener is set.
        BookItemBean item = (BookItemBean) books.get(position);
        if (ShelfArrayAdapterNew.getClickListener(adapter) != null) {
            ShelfArrayAdapterNew.getClickListener(adapter).onBookItemClick(item);
        }
    }
}
