package com.zaltetec.reader.business.home.shelf;

import android.view.View;

import com.zaltetec.reader.model.domain.Book;

/**
 * Receives the long-pressed row and the Book stored in its tag.
 */
public interface ShelfBookAdapter$onBookLongClickListener {
    void onBookLongClick(View itemView, Book dbBook);
}
