package com.zaltetec.reader.business.home.adapter;

import android.view.View;

import com.zaltetec.reader.bean.Book;

public interface BookRecyclerAdapter$OnBookClickListener {
    /**
     * view is the clicked row, and book is the Book stored as its tag.
     */
    void onClick(View view, Book book);

}
