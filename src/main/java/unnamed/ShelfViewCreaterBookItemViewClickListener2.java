/*
 * Relays a book item view click to the creater's book item click listener, if one is set. It
 * matches the first such relay.
 */
package unnamed;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.IOnbookItemClickLisnter;
import com.zaltetec.reader.business.home.views.ShelfViewCreater;

public class ShelfViewCreaterBookItemViewClickListener2 implements IOnbookItemClickLisnter {
    final ShelfViewCreater creater;

    public ShelfViewCreaterBookItemViewClickListener2(ShelfViewCreater creater) {
        this.creater = creater;
    }

    @Override
    public void onBookItemViewClick(BookItemBean book) {
        // The book is passed on as received, even if it is null.
        if (ShelfViewCreater.clickListenerOf(creater) != null) {
            ShelfViewCreater.clickListenerOf(creater).onBookItemClick(book);
        }
    }
}
