/*
 * Shows a list of books in a RecyclerView, each row inflated from a caller-supplied layout and
 * filled with the book's cover and name. Books are appended through addAllBook, which notifies
 * only the inserted range. onBindViewHolder stores each book in its item view's tag. The adapter
 * is itself the click listener of every book view, so it reads that tag back and passes the view
 * and book to the OnBookClickListener set by setOnBookClickListener. Since getItemViewType always
 * returns 3, onCreateViewHolder always builds book holders and never takes its footer branch.
 */
package com.zaltetec.reader.business.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.util.ImageLoaderUtil;
import com.zaltetec.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BookRecyclerAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private Context context;
    /**
     * Monitor taken only by addAllBook; the binding and counting methods read books without it.
     */
    private final Object lock = new Object();

    /**
     * Layout resource inflated for every book row; setView writes to its book_icon and book_name
     * views, so the layout needs both ids.
     */
    private int layoutId;
    private OnBookClickListener onBookClickListener = null;
    List<BookItemBean> books = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();

    public BookRecyclerAdapterNew(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemViewType(int position) {
        // every item is a book item (view type 3)
        return  3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.logd("ShelfBookAdapter", "position="+1+", viewType="+viewType);
        RecyclerView.ViewHolder result = null;
        // 3: book item, 1: footer
        if (viewType == 3) {
            // Inflating with attachToRoot false leaves adding the view to RecyclerView while still
            // applying the parent's layout params.
            View bookView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            // One listener serves all book views; it tells books apart by the tag set in
            // onBindViewHolder, not by position.
            bookView.setOnClickListener(this);
            result = new BookViewHolder(bookView);
        }else if(viewType == 1){
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_footer,parent, false);
            result = new FooterViewHolder(footView);
        }

        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtil.logd("BookRecyclerAdapter", "onBindViewHolder="+position);
        if (holder instanceof FooterViewHolder) {
            // footer needs no binding
        } else if(holder instanceof BookViewHolder){
            BookItemBean book = getItem(position);
            setView((BookViewHolder)holder, book);
            // 将book对象传递给view的tag，这样子在OnClick的时候就可以获取到了
            holder.itemView.setTag(book);
        }

    }

    public BookItemBean getItem(int position){
        LogUtil.logd("BookRecyclerAdapter", "getItem="+position);
        return books.get(position);
    }

    /**
     * Appends under the lock and notifies only the new range, so existing rows are not rebound:
     * with 4 books held and 3 passed, it calls notifyItemRangeInserted(4, 3). An empty list makes
     * addAll return false, so nothing is notified.
     */
    public boolean addAllBook(List<BookItemBean> books){
        synchronized (lock) {
            int count = this.books.size();
            boolean ret = this.books.addAll(books);
            if (ret) {
                notifyItemRangeInserted(count, books.size());
            }
            return ret;
        }
    }


    protected void setView(BookViewHolder holder, BookItemBean book) {
        LogUtil.logd("ShelfBookAdapter", "setView..............");
        // The cover is loaded asynchronously into the holder's ImageView with the app-wide display
        // options. Only the icon and name are filled; the holder's other views keep their layout
        // defaults.
        ImageLoader.getInstance().displayImage(book.getIconUrl(), holder.imageView, ImageLoaderUtil.getDisplayImageOptions());
        holder.bookName.setText(book.getName());
    }

    @Override
    public int getItemCount() {
        LogUtil.logd("BookRecyclerAdapter", "getItemCount="+(books.size() + footerViews.size()));
        return books == null ? 0 : books.size() + footerViews.size();
    }

    @Override
    public void onClick(View view) {
        if(onBookClickListener != null){
            // The tag is the BookItemBean stored during binding, so a click delivers the book last
            // bound to that row.
            onBookClickListener.onClick(view, (BookItemBean) view.getTag());
        }
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
        this.onBookClickListener = listener;
    }

    /**
     * Looks up its views once per holder instead of on every bind. Ids missing from the given
     * layout leave the matching fields null.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView bookName;
        public TextView introduce;
        public TextView bookAuthor;
        public TextView updateTime;
        public ImageView titleIconArrow;
        public ImageView titleIconStatus;
        public TextView rankCountBg;
        public TextView notifyNum;
        public ImageView delText;
        public TextView progressText;


        public BookViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.book_icon);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            introduce = (TextView) itemView.findViewById(R.id.book_about);
            bookAuthor = (TextView) itemView.findViewById(R.id.book_author);
            updateTime = (TextView) itemView.findViewById(R.id.book_updtime);
            titleIconArrow = (ImageView) itemView.findViewById(R.id.title_icon_arrow);
            titleIconStatus = (ImageView)itemView.findViewById(R.id.st_book_update_status);
            rankCountBg = (TextView)itemView.findViewById(R.id.rank_count_bg);

            notifyNum = (TextView)itemView.findViewById(R.id.book_number);
            delText = (ImageView)itemView.findViewById(R.id.book_del_text);
            progressText = (TextView)itemView.findViewById(R.id.book_progress);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public TextView footerTextView;

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnBookClickListener {
        void onClick(View v, BookItemBean bookItemBean);
    }
}
