/*
 * Maps an AdapterView item click to the creater's book item click listener, looking the book up by
 * position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.views.ShelfViewCreater;

public class ShelfViewCreaterItemClickListener implements AdapterView.OnItemClickListener {
    final ShelfViewCreater creater;

    public ShelfViewCreaterItemClickListener(ShelfViewCreater creater) {
        this.creater = creater;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the creater's list directly, so the adapter's rows must follow that
        // list's order.
        BookItemBean book = ShelfViewCreater.bookListOf(creater).get(position);

        // A null entry in the list, or no listener set, makes the click a no-op.
        if (book != null && ShelfViewCreater.clickListenerOf(creater) != null) {
            ShelfViewCreater.clickListenerOf(creater).onBookItemClick(book);
        }
    }
}
