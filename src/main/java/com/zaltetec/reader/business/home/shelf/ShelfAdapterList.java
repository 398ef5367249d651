/*
 * ArrayAdapter that renders Book beans as shelf list rows, reusing each row through a
 * BaseHomeAdapter.ViewCache kept as the row's tag. getView inflates the row layout only when no
 * recycled view is passed, builds the cache once with setViewCache, then fills it in setView.
 * getPosition finds books by bookId rather than by object identity.
 */
package com.zaltetec.reader.business.home.shelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.business.BaseHomeAdapter;
import com.zaltetec.reader.util.ImageLoaderUtil;

import java.util.List;

/**
 * 书架列表adapter
 */
public class ShelfAdapterList extends ArrayAdapter<Book> {

    /**
     * Layout inflated for new rows; it must contain the cover, name and status icon views, which
     * setView uses without null checks.
     */
    protected int resourceId;

    private Context context;

    public ShelfAdapterList(Context context, int textViewResourceId, List<Book> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        Book book = getItem(position);
        BaseHomeAdapter.ViewCache viewCache = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewCache = setViewCache(convertView);
        } else {
            // A recycled row carries a cache, because every row this adapter inflates passes
            // through setViewCache.
            viewCache = (BaseHomeAdapter.ViewCache) convertView.getTag();
        }
        setView(viewCache, book);
        return convertView;
    }

    protected void setView(BaseHomeAdapter.ViewCache holder, Book book) {
        // The image loader fills the cover asynchronously, so a reused row is retargeted to the
        // new book's icon.
        ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView,
                ImageLoaderUtil.getDisplayImageOptions());

        holder.bookName.setText(book.bookName);

        // The optional views are null-checked so row layouts that omit them still bind.
        if (holder.titleIconArrow != null) {
            holder.titleIconArrow.setVisibility(View.GONE);
        }
        // Finished books show the status icon and others hide it, which also clears a state left
        // by a recycled row.
        holder.titleIconStatus.setVisibility(book.finished ? View.VISIBLE : View.GONE);
        if (holder.rankCountBg != null) {
            holder.rankCountBg.setVisibility(View.INVISIBLE);
        }
        if (holder.introduce != null) {
            holder.introduce.setText(book.content);
        }
        if (holder.bookAuthor != null) {
            holder.bookAuthor.setText(book.authorName);
        }
        if (holder.updateTime != null) {
            holder.updateTime.setText(book.updateTime);
            holder.updateTime.setVisibility(View.VISIBLE);
        }
        // Progress text is emptied on every bind so a reused row never shows an earlier book's
        // progress.
        if (holder.progressText != null) {
            holder.progressText.setText("");
        }
    }

    protected BaseHomeAdapter.ViewCache setViewCache(View convertView) {

        BaseHomeAdapter.ViewCache holder = new BaseHomeAdapter.ViewCache();
        holder.imageView = (ImageView) convertView.findViewById(R.id.item_layout_1_bookImage);
        holder.bookName = (TextView) convertView.findViewById(R.id.item_layout_1_bookName);
        holder.introduce = (TextView) convertView.findViewById(R.id.item_layout_1_introduce);
        holder.bookAuthor = (TextView) convertView.findViewById(R.id.item_layout_1_authorName);
        holder.updateTime = (TextView) convertView.findViewById(R.id.item_layout_1_updateTime);
        holder.titleIconArrow = (ImageView) convertView.findViewById(R.id.frame_grap_item_titleIconArrow);
        holder.titleIconStatus = (ImageView) convertView.findViewById(R.id.frame_grap_item_titleIconStatus);

        holder.rankCountBg = (TextView) convertView.findViewById(R.id.frame_grap_item_rankLable);
        holder.notifyNum = (TextView) convertView.findViewById(R.id.show_updatechapter_num);
        holder.progressText = (TextView) convertView.findViewById(R.id.show_current_chapter);

        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void add(Book object) {
        super.add(object);
    }

    @Override
    public void insert(Book object, int index) {
        super.insert(object, index);
    }

    /**
     * Linear scan by bookId, so an equal id in a different Book instance still matches. With ids
     * [7, 3, 9] and an item of id 3 the result is 1; with duplicate ids the first index wins, and
     * no match gives -1.
     */
    @Override
    public int getPosition(Book item) {

        int bookId = item.bookId;

        int count = getCount();

        for (int i = 0; i < count; i++) {

            // 如果存储的ID 跟 书ID 一致
            if (getItem(i).bookId == bookId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Book getItem(int position) {
        return super.getItem(position);
    }
}
