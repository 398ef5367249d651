package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.adapter.ShelfArrayAdapterNew;

import java.util.List;

/**
 * List item click listener. It reads the book at the clicked position from the list captured at
 * construction and passes it to the adapter's book click listener, if there is one.
 */
public class ShelfBookListClickListener implements AdapterView.OnItemClickListener {
    final ShelfArrayAdapterNew adapter;
    final List books;

    public ShelfBookListClickListener(ShelfArrayAdapterNew adapter, List books) {
        this.adapter = adapter;
        this.books = books;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the captured list directly, so that list must be the same data in
        // the same order as the adapter view.
        BookItemBean item = (BookItemBean) books.get(position);
        if (ShelfArrayAdapterNew.getClickListener(adapter) != null) {
            ShelfArrayAdapterNew.getClickListener(adapter).onBookItemClick(item);
        }
    }
}
