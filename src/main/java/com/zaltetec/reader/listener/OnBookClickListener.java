/*
 * Callback for a click on a book item, receiving both the clicked view and its Book.
 */
package com.zaltetec.reader.listener;

import android.view.View;

import com.zaltetec.reader.model.domain.Book;

public interface OnBookClickListener {

    void onBookClick(View view, Book book);
}
