package com.zaltetec.reader.business.home.shelf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetec.reader.R;

/**
 * Caches the row views once. Both list_item_book and grid_item_book are searched for the same ids,
 * and any id missing from the inflated layout leaves its field null.
 */
public class ShelfBookAdapter$BookViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView bookName;
    public TextView introduce;
    public TextView authorName;
    public TextView updateTime;
    public ImageView titleIconArrow;
    public TextView rankCountBg;
    public TextView notifyNum;
    public TextView progressText;
    public ShelfBookAdapter$BookViewHolder(View itemView) {
        super(itemView);

        imageView = (ImageView) itemView.findViewById(R.id.item_layout_1_bookImage);
        bookName = (TextView) itemView.findViewById(R.id.item_layout_1_bookName);
        authorName = (TextView) itemView.findViewById(R.id.item_layout_1_authorName);
        introduce = (TextView) itemView.findViewById(R.id.item_layout_1_introduce);
        updateTime = (TextView) itemView.findViewById(R.id.item_layout_1_updateTime);
        titleIconArrow = (ImageView) itemView.findViewById(R.id.frame_grap_item_titleIconArrow);
        rankCountBg = (TextView) itemView.findViewById(R.id.frame_grap_item_rankLable);
        notifyNum = (TextView) itemView.findViewById(R.id.show_updatechapter_num);
        progressText = (TextView) itemView.findViewById(R.id.show_current_chapter);

    }
}
