/*
 * Adapts the new book recycler adapter's click callback to the creater's book item click listener.
 * It matches the first such listener.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.adapter.BookRecyclerAdapterNew;
import com.zaltetec.reader.business.home.views.ShelfViewCreater;

public class ShelfViewCreaterBookClickListener2 implements BookRecyclerAdapterNew.OnBookClickListener {
    final ShelfViewCreater creater;

    public ShelfViewCreaterBookClickListener2(ShelfViewCreater creater) {
        this.creater = creater;
    }

    @Override
    public void onClick(View view, BookItemBean book) {
        // A null book, or no listener set on the creater, makes the click do nothing.
        if (null != book && ShelfViewCreater.clickListenerOf(creater) != null) {
            ShelfViewCreater.clickListenerOf(creater).onBookItemClick(book);
        }
    }
}
