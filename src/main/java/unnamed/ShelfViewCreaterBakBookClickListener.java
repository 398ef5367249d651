/*
 * Adapts the book recycler's click callback to the creater's item click listener.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.business.home.adapter.BookRecyclerAdapter;
import com.zaltetec.reader.business.home.views.ShelfViewCreater_bak;

public class ShelfViewCreaterBakBookClickListener implements BookRecyclerAdapter.OnBookClickListener {
    final ShelfViewCreater_bak creater;

    public ShelfViewCreaterBakBookClickListener(ShelfViewCreater_bak creater) {
        this.creater = creater;
    }

    @Override
    public void onClick(View view, Book book) {
        // A null book or a missing listener makes the click do nothing, so the adapter may pass a
        // null book safely without any call being made.
        if (null != book && ShelfViewCreater_bak.clickListenerOf(creater) != null) {
            ShelfViewCreater_bak.clickListenerOf(creater).onItemClick(book);
        }
    }
}
