package com.zaltetec.reader.business.home.shelf;

import com.zaltetec.reader.model.domain.Book;

/**
 * upToTop and delFollow receive the book set on ShelfDialog.
 */
public interface ShelfDialog$IShelfDialogListener {
    void upToTop(Book book);
    void delFollow(Book book);
    void cancel();
}
