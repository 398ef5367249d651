/*
 * Holds the cover, title and author views of one inflated book-special row, so the adapter and the
 * cover loader reach them without lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetec.reader.business.bookspecial.BookSpecialListActivityFragment;

public class BookSpecialViewHolder {
    final BookSpecialListActivityFragment fragment;
    public ImageView cover;
    public TextView title;
    public TextView author;

    BookSpecialViewHolder(BookSpecialListActivityFragment fragment) {
        this.fragment = fragment;
    }

}
