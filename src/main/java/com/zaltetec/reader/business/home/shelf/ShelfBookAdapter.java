/*
 * RecyclerView adapter for the shelf's domain Book list, in list or grid layout fixed at
 * construction, with an optional footer row after the books. getItemViewType maps the position
 * just past the last book to the footer type and all others to the book type. onCreateViewHolder
 * inflates the matching row, and onBindViewHolder fills book rows and tags each row view with its
 * Book. Clicks and long clicks land on the adapter, which reads that tag and forwards the Book to
 * the registered listeners. Mutators change books and then send the matching notify call; clear,
 * addBook and addAllBook do so while holding a private lock.
 */
package com.zaltetec.reader.business.home.shelf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.model.domain.Book;
import com.zaltetec.reader.util.ImageLoaderUtil;
import com.zaltetec.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import android.widget.ImageView;
import android.widget.TextView;

public class ShelfBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements
        View.OnClickListener, View.OnLongClickListener,
        ItemTouchHelperAdapter {


    //区分列表模式还是 Grid模式
    public static final int RECYCLER_MODEL_LIST = 1;
    public static final int RECYCLER_MODEL_GRID = 2;
    /**
     * Any mode other than RECYCLER_MODEL_LIST is treated as grid, which is also the default.
     */
    private int layoutMode = RECYCLER_MODEL_GRID;
    private Context context;
    /**
     * Monitor held by clear, addBook and addAllBook while they change books and notify.
     */
    private final Object lock = new Object();

    private ShelfBookAdapter.OnBookClickListener bookClickListener = null;
    private ShelfBookAdapter.onBookLongClickListener bookLongClickListener = null;

    /**
     * Backing list; positions 0 to size-1 are books, and the footer, when present, sits at size.
     */
    List<Book> books = new ArrayList<>();
    /**
     * Holds at most one placeholder View; only its size is used, adding 1 to getItemCount while a
     * footer is on.
     */
    private List<View> footers = new ArrayList<View>();

    public ShelfBookAdapter(Context context, int layoutMode) {

        this.context = context;
        if (layoutMode == RECYCLER_MODEL_LIST) {
            this.layoutMode = RECYCLER_MODEL_LIST;
        } else {
            this.layoutMode = RECYCLER_MODEL_GRID;
        }

    }

    @Override
    public int getItemViewType(int position) {

        // Position books.size() gives type 2 (footer), and every other position gives type 3
        // (book). With 5 books, 0 to 4 are 3, and 5 is 2.
        return position == books.size()? 2 : 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LogUtil.logd("ShelfBookAdapter", "onCreateViewHolder" + "position=" +viewType + ", viewType=" + viewType);

        LogUtil.logd("ShelfBookAdapter", "position=" + 1 + ", viewType=" + getItemViewType(viewType));
        RecyclerView.ViewHolder viewHolder = null;

        // Type 3 is a book row: list mode inflates list_item_book and any other mode
        // grid_item_book. The adapter listens to every book row and later reads the Book from the
        // tag set during binding.
        if (viewType == 3) {
            LogUtil.logd("ShelfBookAdapter", " 加载数据item的布局，生成VH返回");
            View view = null;
            switch (layoutMode) {
                case RECYCLER_MODEL_LIST:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_book, parent, false);
                    break;
                default:
                    LogUtil.logd("ShelfBookAdapter", "Grid View");
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_book, parent, false);
                    break;
            }
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            view.setBackgroundResource(R.drawable.listview_bg);
            viewHolder = new ShelfBookAdapter.BookViewHolder(view);
            return viewHolder;
        } else if(viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false);
            viewHolder = new ShelfBookAdapter.FooterViewHolder(view);
            return viewHolder;
        }

        // getItemViewType yields only 2 or 3, so this is reached for no type it produces.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LogUtil.logd("ShelfBookAdapter", "onBindViewHolder=" + position);

        // Footer holders are skipped; only BookViewHolder rows get data.
        if (!(holder instanceof ShelfBookAdapter.FooterViewHolder)) {
            if (holder instanceof ShelfBookAdapter.BookViewHolder) {
                ShelfBookAdapter.BookViewHolder bookViewHolder = (ShelfBookAdapter.BookViewHolder) holder;
                // Book holders are not offset: position 0 shows books[0].
                Book book = getItem(position);
                setView(bookViewHolder, book);
                // onClick and onLongClick pass this tag to the listeners, so it is reset on every
                // bind of a recycled row.
                holder.itemView.setTag(book);
            }
        }
    }

    /**
     * Adds the footer only when none exists, so repeated calls keep at most one, then refreshes
     * everything because the count grew by one.
     */
    public void addFooter() {
        if (footers.size() == 0) {
            footers.add(new View(context));
            LogUtil.logd("ShelfBookAdapter", "addFooter=" + (books.size() - 1));
            notifyDataSetChanged();
        }
    }

    public void removeFooter() {
        if (footers.size() == 1) {
            footers.clear();
            // After clearing, getItemCount equals books.size(), the old footer position; with 5
            // books this reports position 5 removed.
            notifyItemRemoved(getItemCount());
        }
    }

    /**
     * Indexes books directly, so the footer position or anything past it throws
     * IndexOutOfBoundsException; callers must pass a book position.
     */
    public Book getItem(int position) {

        LogUtil.logd("ShelfBookAdapter", "getItem=" + position);
        LogUtil.logd("ShelfBookAdapter", "item = " + books.get(position).toString());
        return books.get(position);
    }

    public void clear() {
        LogUtil.logd("ShelfBookAdapter", "clear..........." );
        synchronized (lock) {
            int size = books.size();
            // An empty list sends no notification; otherwise the whole removed range is reported
            // in one call.
            if (size > 0) {
                books.clear();
                notifyItemRangeRemoved(0, size);
            }
        }
    }

    /**
     * Inserts a new id or moves an existing one, placed by update time, and returns true in every
     * branch. An empty list just takes the book at 0. The second loop scans from the end down to
     * index 1 and stops at the first index, from the end, whose book has a later update time;
     * otherwise newPosition stays 0. With times [50, 40, 30, 20] and a new 35: 20 and 30 fail, 40
     * passes, so it goes in at 1.
     */
    public boolean addBook(Book book) {
        synchronized (lock) {

        if (books.size() == 0) {
            books.add(book);
            notifyItemInserted(0);
            return true;
        }
        int oldPosition = -1;
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).getId() == book.getId()) {
                oldPosition = i;
                break;
            }
        }
        int newPosition = 0;
        for (int i = books.size() - 1; i > 0; i--) {
            if (book.getUpdateTime() < books.get(i).getUpdateTime()) {
                newPosition = i;
                break;
            }
        }
        // newPosition is computed against the list before the old entry is removed, and the change
        // is reported as a move from its old index.
        if (oldPosition == -1) {
            books.add(newPosition, book);
            notifyItemInserted(newPosition);
            return true;
        } else {
            books.remove(oldPosition);
            books.add(newPosition, book);
            notifyItemMoved(oldPosition, newPosition);
            return true;
        }
    }
    }


    /**
     * Scans the whole list and keeps the last matching index, so with duplicate ids only the last
     * copy goes; no match returns false. This method does not take the lock.
     */
    public boolean removeBook(int bookId) {
        int pos = -1;
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).getId() == bookId) {
                pos = i;
            }
        }

        if (pos != -1) {
            books.remove(pos);
            notifyItemRemoved(pos);
            return true;
        }
        return false;
    }

    /**
     * The parameter shadows the field, so books.size() here counts the added books: 4 existing
     * plus 3 new notifies range (4, 3). ArrayList.addAll returns false for an empty argument, and
     * then nothing is notified.
     */
    public boolean addAllBook(List<Book> books) {
        synchronized (lock) {
            int oldSize = this.books.size();
            boolean result = this.books.addAll(books);
            if (result) {
                notifyItemRangeInserted(oldSize, books.size());
            }
            return result;
        }
    }

    /**
     * Loads the cover asynchronously and fills the text views the layout has. It also resets the
     * arrow, rank label and progress text so a recycled row shows no stale state. imageView is
     * used without a null check, so both row layouts need item_layout_1_bookImage.
     */
    protected void setView(ShelfBookAdapter.BookViewHolder holder, Book book) {

        LogUtil.logd("ShelfBookAdapter", "setView.............." + book.toString());
        String url = book.getIcon();
        ImageLoader.getInstance().displayImage(url, holder.imageView,
                ImageLoaderUtil.getDisplayImageOptions());

        if (holder.bookName != null) {
            holder.bookName.setText(book.getName());
        }

        if (holder.authorName != null) {
            holder.authorName.setText(book.getAuthorName());
        }

        if (holder.introduce != null) {
            holder.introduce.setText(book.getIntroduce());
        }

        if (holder.titleIconArrow != null) {
            holder.titleIconArrow.setVisibility(View.GONE);
        }

        if (holder.rankCountBg != null) {
            holder.rankCountBg.setVisibility(View.INVISIBLE);
        }
        if (holder.progressText != null) {
            holder.progressText.setText("");
        }
    }


    @Override
    public int getItemCount() {

        LogUtil.logd("ShelfBookAdapter", "getItemCount=" + books.size());
        // The footer is counted after the books: 5 books plus a footer gives 6.
        return books == null ? 0 : books.size() + footers.size();
    }

    @Override
    public void onClick(View v) {
        // Only book rows use this listener, and their tag is the Book set during binding.
        if (bookClickListener != null) {
            bookClickListener.onBookClick(v, (Book) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {

        // Returning true consumes the long click only when a listener is registered; otherwise the
        // event continues to normal handling.
        if (bookLongClickListener != null) {
            bookLongClickListener.onBookLongClick(v, (Book) v.getTag());
            return true;
        }
        return false;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps only the two entries: moving 0 to 2 in [A, B, C] gives [C, B, A].
        Collections.swap(books, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // Runs without the lock and without a range check; position must be a book index, not the
        // footer's.
        books.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnBookClickListener(ShelfBookAdapter.OnBookClickListener listener) {
        bookClickListener = listener;
    }

    public void setOnBookLongClickListener(ShelfBookAdapter.onBookLongClickListener listener) {
        bookLongClickListener = listener;
    }

    /**
     * Views are looked up once per row and may be null when the inflated layout lacks an id;
     * setView null-checks the text views it fills.
     */
    public static class BookViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView bookName;
        public TextView introduce;
        public TextView authorName;
        public TextView updateTime;
        public ImageView titleIconArrow;
        public TextView rankCountBg;
        public TextView notifyNum;
        public TextView progressText;
        public BookViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.item_layout_1_bookImage);
            bookName = (TextView) itemView.findViewById(R.id.item_layout_1_bookName);
            authorName = (TextView) itemView.findViewById(R.id.item_layout_1_authorName);
            introduce = (TextView) itemView.findViewById(R.id.item_layout_1_introduce);
            updateTime = (TextView) itemView.findViewById(R.id.item_layout_1_updateTime);
            titleIconArrow = (ImageView) itemView.findViewById(R.id.frame_grap_item_titleIconArrow);
            rankCountBg = (TextView) itemView.findViewById(R.id.frame_grap_item_rankLable);
            notifyNum = (TextView) itemView.findViewById(R.id.show_updatechapter_num);
            progressText = (TextView) itemView.findViewById(R.id.show_current_chapter);

        }
    }

    /**
     * Receives the clicked row view and the Book tagged on it.
     */
    public interface OnBookClickListener {
        void onBookClick(View itemView, Book book);
    }

    public interface onBookLongClickListener {
        void onBookLongClick(View itemView, Book dbBook);
    }

    /**
     * Wraps the inflated item_footer row; onBindViewHolder never binds data to it.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView footerTextView;

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
