package com.zaltetec.reader.business.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * <p>书籍列表缓存类</p>
 */
public class BookArrayAdapter$CacheHolder {
	/**
	 * Each field stays null when the inflated layout has no view with the matching id.
	 */
	public ImageView imageView;
	public TextView bookName;			// 书籍名称
	public TextView bookAuthor;		// 作者
	public TextView bookSort;			// 书籍所属分类
	public TextView updateTime;		// 更新时间
	public TextView introduce;		// 书籍描述
	public ImageView status;			// 书籍更新状态
}
