/*
 * Supplies rows for the book-special list. It inflates a row only when no recycled view is
 * offered, and keeps the row's cover, title and author views in a holder stored as the view's tag.
 * Filling the row is left to the fragment's bindSpecialItem.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.bookspecial.BookSpecialListActivityFragment;

public class BookSpecialListAdapter extends ArrayAdapter<BookSpecialItem> {
    final BookSpecialListActivityFragment fragment;

    public BookSpecialListAdapter(BookSpecialListActivityFragment fragment, Context context, int resource) {
        super(context, resource);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookSpecialViewHolder holder = null;
        // A recycled convertView already carries its holder in the tag, so findViewById runs once
        // per inflated row, not on every scroll.
        if (convertView == null) {
            // book special list item layout
            convertView = fragment.inflater.inflate(R.layout.item_book_special_list, null);
            holder = new BookSpecialViewHolder(fragment);
            holder.cover = (ImageView) convertView.findViewById(R.id.book_special_item_cover);
            holder.title = (TextView) convertView
                    .findViewById(R.id.book_special_item_title);
            holder.author = (TextView) convertView.findViewById(R.id.book_special_item_author);
            convertView.setTag(holder);
        } else {
            holder = (BookSpecialViewHolder) convertView.getTag();
        }
        BookSpecialItem item = this.getItem(position);
        // Binding runs for new and recycled rows alike, so each field must be set there, or a
        // recycled row shows the previous item's data.
        BookSpecialListActivityFragment.bindSpecialItem(fragment, item, holder);

        return convertView;
    }
}
