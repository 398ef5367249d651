package com.zaltetec.reader.business.bookbaoyue;

import com.zaltetec.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoyueSortArrayListAdapter$Baoyue {
	public String baoyue_title;
	public List<BaoyueSortArrayListAdapter$Book> bookList;
	
	public BaoyueSortArrayListAdapter$Baoyue(JSONObject jsonObject){
		baoyue_title = JsonUtil.getString(jsonObject, "baoyue_title");
		bookList = new ArrayList<BaoyueSortArrayListAdapter$Book>();
		// A missing bookArray leaves an empty list, never null.
		JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "bookArray");
		if(jsonArray == null) return;
		JSONObject tempObject = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				tempObject = (JSONObject) jsonArray.get(i);
				BaoyueSortArrayListAdapter$Book sortBook = new BaoyueSortArrayListAdapter$Book(tempObject);
				if(sortBook != null){
					bookList.add(sortBook);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
