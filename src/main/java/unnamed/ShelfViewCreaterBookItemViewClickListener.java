/*
 * Relays a book item view click to the creater's book item click listener, if one is set.
 */
package unnamed;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.IOnbookItemClickLisnter;
import com.zaltetec.reader.business.home.views.ShelfViewCreater;

public class ShelfViewCreaterBookItemViewClickListener implements IOnbookItemClickLisnter {
    final ShelfViewCreater creater;

    public ShelfViewCreaterBookItemViewClickListener(ShelfViewCreater creater) {
        this.creater = creater;
    }

    @Override
    public void onBookItemViewClick(BookItemBean book) {
        // The book is passed on without a null check.
        if (ShelfViewCreater.clickListenerOf(creater) != null) {
            ShelfViewCreater.clickListenerOf(creater).onBookItemClick(book);
        }
    }
}
