/*
 * A LinearLayout that shows up to five books in fixed slots among its inflated children, following
 * the same pattern as ShelfView0. setmBookList stores the list and binds at once, putting the
 * first five entries into slots one to five and ignoring the rest. Each slot attaches a click
 * listener built from this view and its book, sets two text views, and loads the book's middle
 * image URL. The item listener stays in a field, and listenerOf exposes it to those listener
 * classes. Several slots reuse ShelfView0's view ids but fill them with different book fields.
 */
package com.zaltetec.reader.business.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.IOnbookItemClickLisnter;

import java.util.List;

import unnamed.ShelfView1BookClickListener;
import unnamed.ShelfView1BookClickListener2;
import unnamed.ShelfView1BookClickListener3;
import unnamed.ShelfView1BookClickListener4;
import unnamed.ShelfView1BookClickListener5;

public class ShelfView1 extends LinearLayout {
    /**
     * Package-private, unlike ShelfView0's list, so classes in this package can read it directly.
     */
    List<BookItemBean> bookList;
    private IOnbookItemClickLisnter itemClickListener;

    public ShelfView1(Context context) {
        super(context);
    }

    public ShelfView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShelfView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public List<BookItemBean> getmBookList() {
        return bookList;
    }

    /**
     * Binding runs inside the setter, so the children must already be inflated, or every lookup
     * returns null and nothing is bound. A null list leaves earlier bindings showing.
     */
    public void setmBookList(List<BookItemBean> mBookList) {
        this.bookList = mBookList;
        bindBooks();
    }

    public IOnbookItemClickLisnter getMlisnter() {
        return itemClickListener;
    }

    /**
     * Only stores the listener; bound slots receive this view, not the listener.
     */
    public void setMlisnter(IOnbookItemClickLisnter mlisnter) {
        this.itemClickListener = mlisnter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Slots are filled in list order: a list of four fills slots one to four and leaves slot five
     * as it was; a null entry skips only its own slot.
     */
    private void bindBooks() {
        if (bookList == null) {
            return;
        }
        if (bookList.size() >= 1) {
            bindFirstBook(bookList.get(0));
        }
        if (bookList.size() >= 2) {
            bindSecondBook(bookList.get(1));
        }
        if (bookList.size() >= 3) {
            bindThirdBook(bookList.get(2));
        }
        if (bookList.size() >= 4) {
            bindFourthBook(bookList.get(3));
        }
        if (bookList.size() >= 5) {
            bindFifthBook(bookList.get(4));
        }
    }

    /**
     * Slot one uses the ids ending in 2 or _1, showing the author and the name.
     */
    private void bindFirstBook(final BookItemBean bookItem) {
        if (bookItem == null) {
            return;
        }
        View view = findViewById(R.id.iv_book_1_center_1);
        if (view != null) {
            view.setOnClickListener(new ShelfView1BookClickListener(this, bookItem));
        }
        TextView textView = (TextView) findViewById(R.id.shelf_author_name2);
        if (textView != null) {
            textView.setText(bookItem.getAuthorName());
        }
        textView = (TextView) findViewById(R.id.shelf_book_name2);
        if (textView != null) {
            textView.setText(bookItem.getName());
        }
        ImageView imageView = (ImageView) findViewById(R.id.iv_book_1_top2);
        if (imageView != null) {
            ImageLoader.getInstance().displayImage(bookItem.getMiddleImg(), imageView);
        }
    }

    /**
     * Slot two uses the ids ShelfView0 gives its first slot and shows the same name and author,
     * but loads the middle image instead of the icon.
     */
    private void bindSecondBook(final BookItemBean bookItem) {
        if (bookItem == null) {
            return;
        }
        View view = findViewById(R.id.iv_book_1_center);
        if (view != null) {
            view.setOnClickListener(new ShelfView1BookClickListener2(this, bookItem));
        }
        TextView textView = (TextView) findViewById(R.id.tv_explain);
        if (textView != null) {
            textView.setText(bookItem.getAuthorName());
        }
        textView = (TextView) findViewById(R.id.book_status);
        if (textView != null) {
            textView.setText(bookItem.getName());
        }
        ImageView imageView = (ImageView) findViewById(R.id.iv_book_1_top);
        if (imageView != null) {
            ImageLoader.getInstance().displayImage(bookItem.getMiddleImg(), imageView);
        }
    }

    /**
     * Slot three puts the author in book_author_name3 and the book name in book_author2, the id
     * that ShelfView0 fills with the introduction.
     */
    private void bindThirdBook(final BookItemBean bookItem) {
        if (bookItem == null) {
            return;
        }
        View view = findViewById(R.id.iv_book_2_top);
        if (view != null) {
            view.setOnClickListener(new ShelfView1BookClickListener3(this, bookItem));
        }
        TextView textView = (TextView) findViewById(R.id.book_author_name3);
        if (textView != null) {
            textView.setText(bookItem.getAuthorName());
        }
        textView = (TextView) findViewById(R.id.book_author2);
        if (textView != null) {
            textView.setText(bookItem.getName());
        }
        ImageView imageView = (ImageView) findViewById(R.id.iv_book_2_center);
        if (imageView != null) {
            ImageLoader.getInstance().displayImage(bookItem.getMiddleImg(), imageView);
        }
    }

    /**
     * Slot four uses ShelfView0's third-slot ids, showing the name and introduction, but loads the
     * middle image.
     */
    private void bindFourthBook(final BookItemBean bookItem) {
        if (bookItem == null) {
            return;
        }
        View view = findViewById(R.id.iv_book_3_bottom);
        if (view != null) {
            view.setOnClickListener(new ShelfView1BookClickListener4(this, bookItem));
        }
        TextView textView = (TextView) findViewById(R.id.book_status3);
        if (textView != null) {
            textView.setText(bookItem.getName());
        }
        textView = (TextView) findViewById(R.id.book_author3);
        if (textView != null) {
            textView.setText(bookItem.getIntroduce());
        }
        ImageView imageView = (ImageView) findViewById(R.id.iv_book_3_center);
        if (imageView != null) {
            ImageLoader.getInstance().displayImage(bookItem.getMiddleImg(), imageView);
        }
    }

    /**
     * Slot five has its own ids and shows the name and introduction.
     */
    private void bindFifthBook(final BookItemBean bookItem) {
        if (bookItem == null) {
            return;
        }
        View view = findViewById(R.id.iv_book_5_center);
        if (view != null) {
            view.setOnClickListener(new ShelfView1BookClickListener5(this, bookItem));
        }
        TextView textView = (TextView) findViewById(R.id.book_status5);
        if (textView != null) {
            textView.setText(bookItem.getName());
        }
        textView = (TextView) findViewById(R.id.book_author5);
        if (textView != null) {
            textView.setText(bookItem.getIntroduce());
        }
        ImageView imageView = (ImageView) findViewById(R.id.iv_book_5_top);
        if (imageView != null) {
            ImageLoader.getInstance().displayImage(bookItem.getMiddleImg(), imageView);
        }
    }

    // 供点击监听类读取监听器
    public static IOnbookItemClickLisnter listenerOf(ShelfView1 obj) {
        // Static, so it takes any ShelfView1; it returns null until setMlisnter has been called.
        return obj.itemClickListener;
    }
}
