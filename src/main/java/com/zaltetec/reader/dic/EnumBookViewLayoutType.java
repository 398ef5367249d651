/*
 * Pairs each list-item layout kind with a numeric code and a layout resource id; layout_default
 * and layout_two_column share the same resource.
 */
package com.zaltetec.reader.dic;

import com.zaltetec.reader.R;

public enum EnumBookViewLayoutType {

	layout_default(-1,R.layout.book_view_item_layout),                    //默认布局
	layout_ad_img(0,R.layout.view_pager_ticker_list_layout),//动态图片广告栏
	layout_two_column(1,R.layout.book_view_item_layout), // 两列布局 
	layout_with_sort(2,R.layout.shujia_list_type_one_item_layout),          // 有标签的布局
	layout_grid_item(3,R.layout.book_list_grid_item);                          ;// grid 类型item布局
	
	private int value;
	private int resouceId;;
	
	EnumBookViewLayoutType(int value,int resouceId){
		this.value = value;
		this.resouceId = resouceId;
	}
	public int getValue() {
		return value;
	}
	/**
	 * Enum constants are process-wide singletons, so a value set here is seen by every user of
	 * that constant.
	 */
	public void setValue(int value) {
		this.value = value;
	}
	public int getResouceId() {
		return resouceId;
	}
	
}
