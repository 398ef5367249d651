/*
 * Turns a list item click into a book click. It looks up the item at the clicked position in the
 * list given at construction and passes it to the adapter's book click listener, if one is set.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.adapter.ShelfArrayAdapterNew;

import java.util.List;

public class ShelfAdapterItemClickListener implements AdapterView.OnItemClickListener {
    final ShelfArrayAdapterNew adapter;
    final List books;

    public ShelfAdapterItemClickListener(ShelfArrayAdapterNew adapter, List books) {
        this.adapter = adapter;
        this.books = books;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the captured list, so that list must be the one backing the view,
        // in the same order.
        BookItemBean item = (BookItemBean) books.get(position);
        if (ShelfArrayAdapterNew.getClickListener(adapter) != null) {
            ShelfArrayAdapterNew.getClickListener(adapter).onBookItemClick(item);
        }
    }
}
