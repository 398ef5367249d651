/*
 * A RelativeLayout that shows up to three books in fixed slots among its inflated children.
 * setmBookList stores the list and binds at once, putting the first three entries into slots one
 * to three and ignoring the rest. Each slot attaches a click listener built from this view and its
 * book, fills two text views, and loads a cover through Universal Image Loader. The item listener
 * lives in a field, and listenerOf exposes it to the click listener classes, so the listener set
 * later with setMlisnter is the one listenerOf returns.
 */
package com.zaltetec.reader.business.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.IOnbookItemClickLisnter;

import java.util.List;

import unnamed.ShelfView0BookClickListener;
import unnamed.ShelfView0BookClickListener2;
import unnamed.ShelfView0BookClickListener3;

public class ShelfView0 extends RelativeLayout {
    private List<BookItemBean> bookList;
    private IOnbookItemClickLisnter itemClickListener;
    private Context context;

    public ShelfView0(Context context) {
        super(context);
        this.context = context;

    }

    public ShelfView0(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public ShelfView0(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    public List<BookItemBean> getmBookList() {
        return bookList;
    }

    /**
     * Binding runs inside the setter, so the children must already be inflated; before that each
     * findViewById returns null and every step is skipped. Passing null leaves earlier bindings
     * showing.
     */
    public void setmBookList(List<BookItemBean> mBookList) {
        this.bookList = mBookList;
        bindBooks();
    }

    public IOnbookItemClickLisnter getMlisnter() {
        return itemClickListener;
    }

    /**
     * Only stores the listener; the slot listeners are given this view, not the listener.
     */
    public void setMlisnter(IOnbookItemClickLisnter mlisnter) {
        this.itemClickListener = mlisnter;
    }

    @Override

    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * A slot is bound only if the list reaches it: with two books, slots one and two are filled
     * and slot three keeps whatever it showed before.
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
    }

    private void bindFirstBook(final BookItemBean bookItem) {
        // A null entry skips only its own slot.
        if (bookItem == null) {
            return;
        }
        // Slot one takes clicks on iv_book_1_center, shows the name and author, and loads the icon
        // URL into iv_book_1_top.
        View view = findViewById(R.id.iv_book_1_center);
        if (view != null) {
            view.setOnClickListener(new ShelfView0BookClickListener(this, bookItem));
        }
        TextView textView = (TextView) findViewById(R.id.book_status);
        if (textView != null) {
            textView.setText(bookItem.getName());
        }
        textView = (TextView) findViewById(R.id.tv_explain);
        if (textView != null) {
            textView.setText(bookItem.getAuthorName());
        }
        ImageView imageView = (ImageView) findViewById(R.id.iv_book_1_top);
        if (imageView != null) {
            ImageLoader.getInstance().displayImage(bookItem.getIconUrl(), imageView);
        }
    }

    /**
     * Unlike slot one, slot two's second text shows the introduction, and its cover comes from the
     * middle image URL.
     */
    private void bindSecondBook(final BookItemBean bookItem) {
        if (bookItem == null) {
            return;
        }
        View view = findViewById(R.id.iv_book_2_top);
        if (view != null) {
            view.setOnClickListener(new ShelfView0BookClickListener2(this, bookItem));
        }

        TextView textView = (TextView) findViewById(R.id.book_status2);
        if (textView != null) {
            textView.setText(bookItem.getName());
        }
        textView = (TextView) findViewById(R.id.book_author2);
        if (textView != null) {
            textView.setText(bookItem.getIntroduce());
        }
        ImageView imageView = (ImageView) findViewById(R.id.iv_book_2_center);
        if (imageView != null) {
            ImageLoader.getInstance().displayImage(bookItem.getMiddleImg(), imageView);
        }
    }

    /**
     * Slot three shows the name and introduction like slot two but loads the icon URL like slot
     * one.
     */
    private void bindThirdBook(final BookItemBean bookItem) {
        if (bookItem == null) {
            return;
        }
        View view = findViewById(R.id.iv_book_3_bottom);
        if (view != null) {
            view.setOnClickListener(new ShelfView0BookClickListener3(this, bookItem));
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
            ImageLoader.getInstance().displayImage(bookItem.getIconUrl(), imageView);
        }
    }

    // 供点击监听类读取监听器
    public static IOnbookItemClickLisnter listenerOf(ShelfView0 obj) {
        // Static, so it takes any ShelfView0; it returns null until setMlisnter has been called.
        return obj.itemClickListener;
    }
}
