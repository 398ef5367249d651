/*
 * List adapter for the book library: each item is cast to BookItemBean, and its name, author and
 * introduction are written into the row. The tag view is hidden, and the small cover image is
 * loaded with Glide.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltetec.reader.R;
import com.zaltetec.reader.adapter.BaseAdapterHelper;
import com.zaltetec.reader.adapter.QuickAdapter;
import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.bookLibrary.BookLibraryFragment;

public class BookLibraryAdapter extends QuickAdapter{
    final BookLibraryFragment fragment;

    public BookLibraryAdapter(BookLibraryFragment fragment, Context context, int layoutResId) {
        super(context, layoutResId);
        this.fragment =fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(BaseAdapterHelper helper, Object item) {
        // Items are assumed to be BookItemBean; any other type fails here with a
        // ClassCastException.
        bindItem(helper, (BookItemBean) item);
    }

    protected void bindItem(BaseAdapterHelper helper, BookItemBean item) {
        helper.setText(R.id.book_name, item.getName());
        helper.setText(R.id.book_author, item.getAuthorName());
        helper.setText(R.id.book_desc, item.getIntroduce());
        helper.setVisible(R.id.book_tags, false);


        // Glide is tied to the fragment's activity; the default cover shows while the image loads
        // and also when the load fails.
        Glide.with(fragment.getActivity())
                .load(item.getSmallImg())
                .placeholder(R.drawable.default_book_cover)
                .error(R.drawable.default_book_cover)
                .into((ImageView) helper.getView(R.id.book_icon));

    }
}
