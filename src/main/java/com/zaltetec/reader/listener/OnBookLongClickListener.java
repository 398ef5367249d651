/*
 * Callback for a long press on a book item, receiving the pressed view and its Book.
 */
package com.zaltetec.reader.listener;

import android.view.View;

import com.zaltetec.reader.model.domain.Book;

public interface OnBookLongClickListener {

    void onBookLongClick(View view, Book book);

}
