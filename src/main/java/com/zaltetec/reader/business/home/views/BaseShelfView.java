/*
 * Fills one shelf row's widgets from a Book and keeps the click listener, shelf and context that
 * subclasses share. bindItemView wraps the row in a new BookViewHolder, which looks up each child
 * widget by id. Widgets the row layout lacks come back null, and their steps are skipped. The name
 * view is set in both branches, so the layout must contain it. The listener can be swapped after
 * construction with setOnItemClickListener.
 */
package com.zaltetec.reader.business.home.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.BaseShelf;
import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.util.ImageLoaderUtil;
import com.zaltetec.reader.util.StringUtil;

/**
 * Its onItemClick body is empty, so taps on an adapter view it is attached to do nothing here
 * unless a subclass overrides it.
 */
public class BaseShelfView implements AdapterView.OnItemClickListener {
    protected Context context;
    /**
     * Given at construction and replaceable through setOnItemClickListener; protected so
     * subclasses can read it.
     */
    protected View.OnClickListener onItemClickListener;
    protected BaseShelf shelf;

    public BaseShelfView(View.OnClickListener listener, BaseShelf shelf, Context context) {
        this.onItemClickListener = listener;
        this.shelf = shelf;
        this.context = context;
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected void bindItemView(ViewGroup convertView, Book book) {
        // A holder is built on each call, so every bind repeats the findViewById lookups for that
        // row.
        BookViewHolder holder = new BookViewHolder(convertView);
        // A name containing a full-width colon is split once at its first colon and shown as the
        // prefix plus the rest in book-title brackets, e.g. "A：B：C" becomes "A :《B：C》";
        // StringUtil.strNotNull is checked before contains is called.
        if (StringUtil.strNotNull(book.bookName) && book.bookName.contains("：")) {
            System.out.println("bookName===" + book.bookName);
            // The limit of 2 keeps any later colons in the second part, and since contains was
            // true the array has two entries, so arr[1] exists even when the colon is last ("A："
            // gives "A" and "").
            String arr[] = book.bookName.split("\\：", 2);
            holder.bookName.setText(String.format("%s :《%s》", arr[0], arr[1]));
        } else {
            // Any other name is set unchanged.
            holder.bookName.setText(book.bookName);
        }
        // The remaining widgets are optional; each is filled only when the row layout defines its
        // id.
        if (null != holder.introduce) {
            holder.introduce.setText(book.content);
        }
        if (null != holder.bookAuthor) {
            holder.bookAuthor.setText(book.authorName);
        }
        // The update-time view is hidden for every book rather than filled.
        if (null != holder.updateTime) {
            holder.updateTime.setVisibility(View.GONE);
        }

        if (null != holder.sortView) {
            holder.sortView.setText(book.sort);
        }
        if (null != holder.imageView) {
            // The small icon URL is loaded asynchronously by Universal Image Loader with the
            // shared display options from ImageLoaderUtil.
            ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView, ImageLoaderUtil.getDisplayImageOptions());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Holds lookups of a shelf row's child views; bindItemView builds one fresh for each bind.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;//书包图标
        public TextView bookName;//书包名称
        public TextView introduce;//书包简介
        public TextView bookAuthor;//书包作者
        public TextView updateTime;//书包更新时间
        public ImageView titleIconArrow;
        public ImageView titleIconStatus;
        public TextView rankCountBg;
        public TextView notifyNum;
        public ImageView delText;
        public TextView progressText;
        public TextView sortView;

        /**
         * A field is null when the inflated view has no child with that id; bindItemView reads six
         * of these fields.
         */
        public BookViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.shelf_book_image);
            bookName = (TextView) view.findViewById(R.id.shelf_book_name);
            introduce = (TextView) view.findViewById(R.id.shelf_introduce);
            bookAuthor = (TextView) view.findViewById(R.id.shelf_book_author);
            updateTime = (TextView) view.findViewById(R.id.shelf_item_explain);
            titleIconArrow = (ImageView) view.findViewById(R.id.shelf_book_progress);
            titleIconStatus = (ImageView) view.findViewById(R.id.shelf_book_status_icon);
            rankCountBg = (TextView) view.findViewById(R.id.shelf_book_comment);
            notifyNum = (TextView) view.findViewById(R.id.shelf_book_reading);
            delText = (ImageView) view.findViewById(R.id.ic_del);
            progressText = (TextView) view.findViewById(R.id.shelf_download_progress);
            sortView = (TextView) view.findViewById(R.id.sort);
        }
    }
}
