/*
 * Dialog of actions on one shelf book. It shows the book's name between 《 and 》 and routes taps on
 * the uptop, cancelFollow and cancel views to an IShelfDialogListener. setBook and setListener
 * must both be called before the dialog is created and tapped, because onCreateView reads book and
 * onClick calls listener with no null checks.
 */
package com.zaltetec.reader.business.home.shelf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseDialog;
import com.zaltetec.reader.model.domain.Book;

public class ShelfDialog extends BaseDialog implements View.OnClickListener {

    private TextView cancelFollow;
    private TextView upToTop;
    private TextView bookNameTxt;
    private TextView cancelBtn;

    private Book book;
    private ShelfDialog.IShelfDialogListener listener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_shelf, null);

        bookNameTxt = (TextView) v.findViewById(R.id.item_layout_1_bookName);
        // A book named X appears as 《X》.
        bookNameTxt.setText("《" + book.getName() + "》");

        cancelFollow = (TextView) v.findViewById(R.id.cancelFollow);
        cancelFollow.setOnClickListener(this);

        cancelBtn = (TextView) v.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(this);

        upToTop = (TextView) v.findViewById(R.id.uptop);
        upToTop.setOnClickListener(this);
        return v;
    }


    @Override
    public void onClick(View v) {
        // Ids other than the three handled are ignored; uptop and cancelFollow pass the current
        // book, cancel passes nothing.
        switch (v.getId()) {
            case R.id.uptop:
                listener.upToTop(book);
                break;
            case R.id.cancelFollow:
                listener.delFollow(book);
                break;
            case R.id.cancel:
                listener.cancel();
                break;
        }
    }

    public void setListener(ShelfDialog.IShelfDialogListener listener){
        this.listener = listener;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    /**
     * One callback per action view in the dialog layout.
     */
    public interface IShelfDialogListener {
        void upToTop(Book book);
        void delFollow(Book book);
        void cancel();
    }
}
