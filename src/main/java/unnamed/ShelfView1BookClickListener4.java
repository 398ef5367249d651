/*
 * Forwards a click on a book view to the item listener that a ShelfView1 holds, using the bean
 * stored when this listener was created.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.views.ShelfView1;

public class ShelfView1BookClickListener4 implements View.OnClickListener {
    final ShelfView1 view;
    final BookItemBean bean;

    public ShelfView1BookClickListener4(ShelfView1 view, BookItemBean bean) {
        this.view = view;
        this.bean = bean;
    }

    @Override
    public void onClick(View view1) {
        // The listener is read from the view on each click, not cached here.
        ShelfView1.listenerOf(view).onBookItemViewClick(bean);
    }
}
