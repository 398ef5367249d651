package com.zaltetec.reader.business.bookbaoyue;

import com.zaltetec.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * 包月书籍
 *
 */
public class BaoyueSortArrayListAdapter$Book {
	public int id;
	public int bookSize;
	public String name;
	public String introduce;
	public String objUrl;
	public String bigImg;
	public int objectType;
	
	/**
	 * Field names mirror the JSON keys one to one. Renaming a key on either side silently leaves
	 * that field at JsonUtil's default.
	 */
	public BaoyueSortArrayListAdapter$Book(JSONObject jsonObject){
		id = JsonUtil.getInt(jsonObject,"id");
		bookSize = JsonUtil.getInt(jsonObject, "bookSize");
		name = JsonUtil.getString(jsonObject, "name");
		introduce = JsonUtil.getString(jsonObject, "introduce");
		objUrl = JsonUtil.getString(jsonObject, "objUrl");
		bigImg = JsonUtil.getString(jsonObject, "bigImg");
		objectType = JsonUtil.getInt(jsonObject, "objectType");
	}
}
