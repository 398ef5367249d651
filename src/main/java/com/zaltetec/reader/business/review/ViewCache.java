/*
 * Groups one review row's widgets, avatar, icons, title, author, time, summary, mark and reply
 * lines, with a back-reference to the owning ReviewAdapter.
 */
package com.zaltetec.reader.business.review;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 控件缓存
 * 
 *
 */
public final class ViewCache {
	public ImageView authorHead;
	public ImageView authorIcon;
	public ImageView vipIcon;
	public TextView title;
	public TextView author;
	public TextView time;
	public TextView summary;
	public TextView mark;

	public List<TextView> replys;
	final ReviewAdapter adapter;

	public ViewCache(ReviewAdapter adapter) {
		this.adapter = adapter;
	}
}
