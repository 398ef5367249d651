/*
 * Grid item click listener. It takes the book at the clicked position from the list given at
 * construction and passes it to the adapter's book click listener when one is set.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.adapter.ShelfArrayAdapterNew;

import java.util.List;

public class ShelfBookGridClickListener implements AdapterView.OnItemClickListener {
    final ShelfArrayAdapterNew adapter;
    final List books;

    public ShelfBookGridClickListener(ShelfArrayAdapterNew adapter, List books) {
        this.adapter = adapter;
        this.books = books;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position must be valid for the captured list, which must match the grid's data;
        // otherwise get throws or returns the wrong book.
        BookItemBean item = (BookItemBean) books.get(position);
        if (ShelfArrayAdapterNew.getClickListener(adapter) != null) {
            ShelfArrayAdapterNew.getClickListener(adapter).onBookItemClick(item);
        }
    }
}
