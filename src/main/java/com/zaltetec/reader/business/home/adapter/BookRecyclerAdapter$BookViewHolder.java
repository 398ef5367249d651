package com.zaltetec.reader.business.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetec.reader.R;

/**
 * Views are looked up once per inflated row. Ids that itemLayoutRes lacks leave fields null, but
 * setView always uses imageView and bookName, so those two must exist.
 */
public class BookRecyclerAdapter$BookViewHolder extends RecyclerView.ViewHolder {
    final BookRecyclerAdapter adapter;

    public ImageView imageView;
    public TextView bookName;
    public TextView bookAuthor;
    public TextView updateTime;
    public TextView introduce;
    public ImageView titleIconArrow;
    public ImageView titleIconStatus;
    public TextView rankCountBg;
    public TextView notifyNum;
    public ImageView delText;
    public TextView progressText;

    public BookRecyclerAdapter$BookViewHolder(BookRecyclerAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;
        imageView = (ImageView) view.findViewById(R.id.booklist_imge);
        bookName = (TextView)view.findViewById(R.id.booklist_name);
        introduce = (TextView)view.findViewById(R.id.booklist_introduce);
        bookAuthor = (TextView) view.findViewById(R.id.booklist_author);
        updateTime = (TextView) view.findViewById(R.id.booklist_time);
        titleIconArrow = (ImageView) view.findViewById(R.id.ranklist_arrow);
        titleIconStatus = (ImageView) view.findViewById(R.id.book_status);
        rankCountBg = (TextView) view.findViewById(R.id.ranklist_rank_count_bg);
        notifyNum = (TextView) view.findViewById(R.id.home_shelf_notify_num);
        delText = (ImageView) view.findViewById(R.id.book_del_text);
        progressText = (TextView) view.findViewById(R.id.tv_shelf_book_cat);
    }
}
