/*
 * Binds each BookItemBean row of a QuickAdapter: it sets the name text and loads the middle image
 * into the cover view.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltetec.reader.R;
import com.zaltetec.reader.adapter.BaseAdapterHelper;
import com.zaltetec.reader.adapter.QuickAdapter;
import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.views.ShelfViewCreater;

public class ShelfViewCreaterBookAdapter extends QuickAdapter<BookItemBean> {
    /**
     * The layout named by layoutResId must contain the tv_book_name and iv_book_cover views that
     * bindBook looks up.
     */
    public ShelfViewCreaterBookAdapter(ShelfViewCreater creater, Context context, int layoutResId) {
        super(context, layoutResId);
        this.creater = creater;
    }

    final ShelfViewCreater creater;

    @Override
    protected void convert(BaseAdapterHelper helper, BookItemBean book) {
        // Binding is routed through bindBook so that a subclass can override it alone.
        bindBook(helper, book);
    }

    protected void bindBook(BaseAdapterHelper helper, BookItemBean book) {
        helper.setText(R.id.tv_book_name, book.getName());
        // The cover is loaded with the creater's context rather than the adapter's.
        Glide.with(ShelfViewCreater.contextOf(creater)).load(book.getMiddleImg())
                .into((ImageView) helper.getView(R.id.iv_book_cover));
    }

}
