/*
 * Supplies rows for the reading-history list from a list of HistoryBook records passed in by the
 * caller. Each row shows the title, the author, the introduction text and the last-read time
 * formatted by StringUtil.showTime. It also shows a cover loaded through the Universal Image
 * Loader singleton. Row views are recycled through a holder kept in each view's tag.
 */
package com.zaltetec.reader.business.readhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.model.domain.HistoryBook;
import com.zaltetec.reader.util.ImageLoaderUtil;
import com.zaltetec.reader.util.StringUtil;

import java.util.Date;
import java.util.List;

import unnamed.BookHistoryViewHolder;

/**
 * 阅读历史列表Adapter
 */
public class BookHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * This is the same list object the caller passed in, not a copy, so cleanData empties the
     * caller's list too. It must be non-null for getCount, getItem and getItemId.
     */
    private List<HistoryBook> historyBooks;

    public BookHistoryAdapter(Context context, List<HistoryBook> historyBooks) {
        this.historyBooks = historyBooks;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void cleanData() {
        if (historyBooks != null) {
            historyBooks.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return historyBooks.size();
    }

    @Override
    public HistoryBook getItem(int position) {
        return historyBooks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are book ids, so the id handed to item-click listeners is the book id rather
        // than the position.
        return historyBooks.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookHistoryViewHolder holder = null;
        // Child views are inflated and looked up only for a fresh row; a recycled row already
        // carries its holder in the tag, which saves a findViewById per child on every scroll.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_history_book, null);
            holder = new BookHistoryViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.book_detail_name_txt);
            holder.authorView = (TextView) convertView.findViewById(R.id.book_detail_sign_txt);
            holder.chapterView = (TextView) convertView.findViewById(R.id.book_detail_effect_txt);
            holder.progressView = (TextView) convertView.findViewById(R.id.book_history_progress_txt);
            holder.cover = (ImageView) convertView.findViewById(R.id.book_history_cover_img);
            convertView.setTag(holder);
        } else {
            holder = (BookHistoryViewHolder) convertView.getTag();
        }
        HistoryBook book = getItem(position);
        holder.titleView.setText(book.getName());
        holder.authorView.setText(book.getAuthorName());
        holder.chapterView.setText(book.getIntroduce());
        // The Date constructor treats getLastReadTime as epoch milliseconds.
        holder.progressView.setText(StringUtil.showTime(new Date(book.getLastReadTime())));
        ImageLoader.getInstance().displayImage(book.getIcon(), holder.cover, ImageLoaderUtil.getDisplayImageOptions());
        return convertView;
    }
}
