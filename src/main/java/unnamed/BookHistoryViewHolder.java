/*
 * Plain holder for the four text views and the cover image of one reading-history row. The fields
 * are public and start null; the code that builds the row fills them in.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetec.reader.business.readhistory.BookHistoryAdapter;

public class BookHistoryViewHolder {
    final BookHistoryAdapter adapter;
    public TextView titleView;
    public TextView authorView;
    public TextView progressView;
    public TextView chapterView;
    public ImageView cover;

    public BookHistoryViewHolder(BookHistoryAdapter adapter){
        this.adapter = adapter;
    }
}
