package com.zaltetec.reader.business.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * This wraps the progress_more row created for view type 1. onBindViewHolder binds nothing to it.
 */
public class BookRecyclerAdapter$FooterViewHolder extends RecyclerView.ViewHolder {
    final BookRecyclerAdapter adapter;

    public TextView footerTextView;

    public BookRecyclerAdapter$FooterViewHolder(BookRecyclerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
