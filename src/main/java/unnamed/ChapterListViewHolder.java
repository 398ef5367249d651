/*
 * Caches the size, title and time views of one chapter row, along with the adapter that created
 * it.
 */
package unnamed;

import android.widget.TextView;

import com.zaltetec.reader.business.chapterlist.ChapterListAdapter;

public class ChapterListViewHolder {
    final ChapterListAdapter adapter;
    public TextView size;
    public TextView title;
    public TextView time;

    public ChapterListViewHolder(ChapterListAdapter adapter) {
        this.adapter = adapter;
    }

}
