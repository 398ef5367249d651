package com.zaltetec.reader.business.home.shelf;

import android.view.View;

import com.zaltetec.reader.model.domain.Book;

/**
 * Receives the clicked row and the Book stored in its tag.
 */
public interface ShelfBookAdapter$OnBookClickListener {
    void onBookClick(View itemView, Book book);
}
