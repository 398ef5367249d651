package com.zaltetec.reader.business;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views are looked up once per inflated item. Any field is null if the layout lacks that id.
 */
public final class BookJsonArrayAdapter$BookItemViewHolder {
    public ImageView imageView;
    public ImageView status;
    public TextView bookName;
    public TextView bookAuthor;
    public TextView bookSort;
    public TextView updateTime;
    public TextView introduce;
}
