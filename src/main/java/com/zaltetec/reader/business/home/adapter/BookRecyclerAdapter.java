/*
 * Feeds a RecyclerView from a growing list of Book beans, inflating each row from the layout id
 * given to the constructor. onCreateViewHolder builds a BookViewHolder that looks up its child
 * views once, and registers the adapter as the row's click listener. onBindViewHolder fills the
 * cover and name and stores the Book as the row's tag. onClick later reads that tag back and
 * passes the book to an optional OnBookClickListener. addAllBook appends under a lock and notifies
 * only the inserted range.
 */
package com.zaltetec.reader.business.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.util.ImageLoaderUtil;
import com.zaltetec.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * <p>书籍列表适配器</p>
 */
public class BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Guards the size read, append and range notification in addAllBook, so they happen as one
     * step for callers that go through that method.
     */
    private final Object lock = new Object();
    private BookRecyclerAdapter.OnBookClickListener onBookClickListener = null;

    private int itemLayoutRes;
    private Context context;

    /**
     * Package-private; getItemCount adds the footerViews count to this list's size.
     */
    List<Book> books = new ArrayList<>();
    private List<View> footerViews= new ArrayList<>();

    public BookRecyclerAdapter(Context context, int itemLayoutRes) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 3, so onCreateViewHolder always takes the book-row branch.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.logd("ShelfBookAdapter", "position=" + 1 + ", viewType=" + viewType);
        // 3：书籍条目，1：底部加载更多
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
            view.setOnClickListener(this);
            return new BookRecyclerAdapter.BookViewHolder(this, view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_more, parent, false);
            return new BookRecyclerAdapter.FooterViewHolder(this, view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtil.logd("BookRecyclerAdapter", "onBindViewHolder=" + position);
        if (holder instanceof BookRecyclerAdapter.FooterViewHolder) {
        } else if (holder instanceof BookRecyclerAdapter.BookViewHolder) {
            // The tag is set on every bind, so a recycled row carries the book it currently shows,
            // which onClick depends on.
            Book book = getItem(position);
            setView((BookRecyclerAdapter.BookViewHolder)holder, book);
            holder.itemView.setTag(book);
        }
    }

    public Book getItem(int position) {
        LogUtil.logd("BookRecyclerAdapter", "getItem=" + position);
        // Throws IndexOutOfBoundsException for positions past the end of the book list, as
        // List.get does.
        return books.get(position);
    }

    public boolean addAllBook(List<Book> books) {
        synchronized (lock) {
            // The size captured before appending is the start of the inserted range; for example,
            // 10 books plus 5 new ones notifies range (10, 5).
            int originalCount = this.books.size();
            boolean result = this.books.addAll(books);
            // addAll returns false for an empty list, so no notification is sent in that case.
            if (result) {
                notifyItemRangeInserted(originalCount, books.size());
            }
            return result;
        }
    }

    protected void setView(BookRecyclerAdapter.BookViewHolder holder, Book book) {
        LogUtil.logd("ShelfBookAdapter", "setView..............");
        // Only the cover and name are bound, though the holder also looks up other views.
        ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView, ImageLoaderUtil.getDisplayImageOptions());
        holder.bookName.setText(book.bookName);
    }

    @Override
    public int getItemCount() {
        LogUtil.logd("BookRecyclerAdapter", "getItemCount=" + (books.size() + footerViews.size()));
        // books is initialized at declaration, so the null branch only matters if the
        // package-private field is reassigned.
        return books == null ? 0 : books.size() + footerViews.size();
    }

    @Override
    public void onClick(View view) {
        // Does nothing until a listener is set; the book comes from the tag written in
        // onBindViewHolder.
        if (onBookClickListener != null) {
            onBookClickListener.onClick(view, (Book)view.getTag());
        }
    }

    public void setOnBookClickListener(BookRecyclerAdapter.OnBookClickListener onBookClickListener) {
        this.onBookClickListener = onBookClickListener;
    }

    public interface OnBookClickListener {
        void onClick(View view, Book book);

    }

    public static class BookViewHolder extends RecyclerView.ViewHolder {
        final BookRecyclerAdapter adapter;

        public ImageView imageView;
        public TextView bookName;
        public TextView bookAuthor;
        public TextView updateTime;
        public TextView introduce;
        public ImageView titleIconArrow;
        public ImageView titleIconStatus;
        public TextView rankCountBg;
        public TextView notifyNum;
        public ImageView delText;
        public TextView progressText;

        /**
         * Ids absent from the inflated layout leave the matching field null; setView uses only
         * imageView and bookName.
         */
        public BookViewHolder(BookRecyclerAdapter adapter, View view) {
            super(view);

            this.adapter = adapter;
            imageView = (ImageView) view.findViewById(R.id.booklist_imge);
            bookName = (TextView)view.findViewById(R.id.booklist_name);
            introduce = (TextView)view.findViewById(R.id.booklist_introduce);
            bookAuthor = (TextView) view.findViewById(R.id.booklist_author);
            updateTime = (TextView) view.findViewById(R.id.booklist_time);
            titleIconArrow = (ImageView) view.findViewById(R.id.ranklist_arrow);
            titleIconStatus = (ImageView) view.findViewById(R.id.book_status);
            rankCountBg = (TextView) view.findViewById(R.id.ranklist_rank_count_bg);
            notifyNum = (TextView) view.findViewById(R.id.home_shelf_notify_num);
            delText = (ImageView) view.findViewById(R.id.book_del_text);
            progressText = (TextView) view.findViewById(R.id.tv_shelf_book_cat);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        final BookRecyclerAdapter adapter;

        public TextView footerTextView;

        /**
         * Holds no child views of its own; the footer layout is shown exactly as inflated.
         */
        public FooterViewHolder(BookRecyclerAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
        }
    }
}
