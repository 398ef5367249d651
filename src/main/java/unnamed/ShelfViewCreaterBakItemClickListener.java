/*
 * Maps a list or grid item click to the creater's book click listener, looking the book up by
 * position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.business.home.views.ShelfViewCreater_bak;

public class ShelfViewCreaterBakItemClickListener implements AdapterView.OnItemClickListener {
    final ShelfViewCreater_bak creater;

    public ShelfViewCreaterBakItemClickListener(ShelfViewCreater_bak creater) {
        this.creater = creater;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the creater's list directly, so the adapter's rows must be in the
        // same order as that list.
        Book book = ShelfViewCreater_bak.bookListOf(creater).get(position);

        // A null entry in the list, or no listener set, makes the click a no-op.
        if (book != null && ShelfViewCreater_bak.clickListenerOf(creater) != null) {
            ShelfViewCreater_bak.clickListenerOf(creater).onItemClick(book);
        }
    }
}
