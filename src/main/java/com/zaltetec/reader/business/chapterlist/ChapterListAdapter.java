/*
 * Adapts an array of chapters to a ListView that uses two row layouts, one for ordinary chapters
 * and one for volume headers. Each row's type comes from the chapter's volume flag. getView
 * inflates the matching layout once and keeps its text views in a holder stored as the view tag,
 * and bindView fills that holder for each position.
 */
package com.zaltetec.reader.business.chapterlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.BookChapterList;

import unnamed.ChapterListViewHolder;

public class ChapterListAdapter extends BaseAdapter {
    private BookChapterList.Chapter[] chapters;
    private LayoutInflater inflater;
    /**
     * Id of the chapter marked as current; only its row shows the time view.
     */
    private int currentChapterId;

    public ChapterListAdapter(Context context, BookChapterList.Chapter[] chapters, int chapterId) {
        this.chapters = chapters;
        inflater = LayoutInflater.from(context);
        this.currentChapterId = chapterId;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list, giving zero rows.
        return chapters != null ? chapters.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return chapters != null ? chapters[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        BookChapterList.Chapter chapter = chapters[position];
        // Type 0 is a plain chapter. Volume entries and null entries both map to type 1, so a null
        // entry gets the volume layout and bindView leaves its views unchanged.
        return chapter != null && !chapter.volume ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterListViewHolder holder;
        // Because getViewTypeCount returns 2, a recycled view only comes back for rows of its own
        // type, so the tag holds a holder built for that same layout.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    convertView = inflater.inflate(R.layout.cjml_chapter_list_item, null);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.cjml_chapter_list_volume_item, null);
                    break;
            }
            holder = new ChapterListViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
			// Only the chapter layout has a size view; for volume rows holder.size stays null,
			// which bindView checks before using it.
			if (getItemViewType(position) == 0) {
				holder.size = (TextView) convertView.findViewById(R.id.size);
			}
            convertView.setTag(holder);
        } else {
            holder = (ChapterListViewHolder) convertView.getTag();
        }
        bindView(position, holder, chapters[position]);
        return convertView;
    }

    private void bindView(int position, ChapterListViewHolder holder, BookChapterList.Chapter chapter) {
        if (chapter != null) {
			switch ( getItemViewType(position)) {
				case 0:
					holder.title.setText(chapter.name);
					// Example: with currentChapterId 12, only the row whose chapter id is 12 shows
					// the time view. Every other row hides it with GONE, so it takes no space.
					if (currentChapterId == chapter.id) {
						holder.time.setVisibility(View.VISIBLE);
					} else {
						holder.time.setVisibility(View.GONE);
					}
					if (holder.size != null) {
						// The size view is shown only for chapters that are not free.
						if (!chapter.free) {
							holder.size.setVisibility(View.VISIBLE);
						} else {
							holder.size.setVisibility(View.GONE);
						}
					}
					break;
				case 1:
					holder.title.setText(chapter.name);
					break;
			}

		}
    }
}
