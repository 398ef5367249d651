package com.zaltetec.reader.business;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one book row's child views so they are looked up only once per inflated row.
 */
public final class BaseHomeAdapter$ViewCache {
    public ImageView imageView;

    public TextView bookName;

    public TextView introduce;

    public TextView bookAuthor;

    public TextView updateTime;

    public ImageView titleIconArrow;

    public ImageView titleIconStatus;

    public TextView rankCountBg;

    public TextView notifyNum;

    public TextView progressText;
}
