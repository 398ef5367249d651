package com.zaltetec.reader.business.review;

import android.widget.TextView;

/**
 * Holds one reply row's views so recycled rows skip findViewById.
 */
public final class ReviewDetailActivity$ReplyAdapter$ViewCache{

	final ReviewDetailActivity$ReplyAdapter adapter;
	public TextView content;
	public TextView author;
	public TextView time;
	public ReviewDetailActivity$ReplyAdapter$ViewCache(ReviewDetailActivity$ReplyAdapter adapter) {
		this.adapter = adapter;
	}
}
