package com.zaltetec.reader.business.home.shelf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Holder for the item_footer row. onBindViewHolder leaves it untouched.
 */
public class ShelfBookAdapter$FooterViewHolder extends RecyclerView.ViewHolder {
    public TextView footerTextView;

    public ShelfBookAdapter$FooterViewHolder(View itemView) {
        super(itemView);
    }
}
