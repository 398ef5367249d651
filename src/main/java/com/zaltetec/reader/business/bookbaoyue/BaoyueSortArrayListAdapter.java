/*
 * Shows subscription books in a list. Baoyue parses a JSON object into a title and a list of Book
 * entries, and the adapter renders the name and introduce text of each Book in one
 * R.layout.baoyue_sort_item row with a decorative icon. Row views are recycled through the holder
 * kept as the view tag.
 */
package com.zaltetec.reader.business.bookbaoyue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetec.reader.R;

import unnamed.BaoyueSortViewHolder;
import com.zaltetec.reader.util.JsonUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoyueSortArrayListAdapter extends ArrayAdapter<BaoyueSortArrayListAdapter.Book> {
	
	private LayoutInflater inflater;
	/**
	 * bindBook cycles through these seven icons by row position; adding or removing one changes
	 * which icon each row gets.
	 */
	private int[] imageIds = new int[]{R.drawable.book_baoyue_icon1,R.drawable.book_baoyue_icon2,
			R.drawable.book_baoyue_icon3,R.drawable.book_baoyue_icon4,
			R.drawable.book_baoyue_icon5,R.drawable.book_baoyue_icon6,
			R.drawable.book_baoyue_icon7,};

	public BaoyueSortArrayListAdapter(Context context, int resource) {
		super(context, resource);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaoyueSortArrayListAdapter.Book book = getItem(position);

		BaoyueSortViewHolder viewHolder = null;
		// Only a freshly inflated row gets a new holder; recycled views must already carry one as
		// their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.baoyue_sort_item, null);
			viewHolder = new BaoyueSortViewHolder(this);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.item_baoyue_sort_image_icon);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_baoyue_sort_text_name);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.item_baoyue_sort_text_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BaoyueSortViewHolder) convertView.getTag();
		}
		
		bindBook(viewHolder, book ,position);
		return convertView;
	}

	private void bindBook(BaoyueSortViewHolder viewHolder, BaoyueSortArrayListAdapter.Book book , int position) {
		if(viewHolder == null || book == null) return;
		// The icon depends on the position, not on the book: position 9 gives 9 % 7 = 2, the third
		// icon. The layout must contain the icon id, since iconView is set unconditionally.
		viewHolder.iconView.setImageResource(imageIds[position%imageIds.length]);
		if(viewHolder.nameView != null){
			viewHolder.nameView.setText(book.name);
		}
		
		if(viewHolder.countView != null){
			viewHolder.countView.setText(book.introduce);
		}
	}

    public static class Baoyue {
    	public String baoyue_title;
    	public List<BaoyueSortArrayListAdapter.Book> bookList;

    	public Baoyue(JSONObject jsonObject){
    		baoyue_title = JsonUtil.getString(jsonObject, "baoyue_title");
    		bookList = new ArrayList<BaoyueSortArrayListAdapter.Book>();
    		// bookArray must hold JSON objects, and each one becomes a Book; a missing array
    		// leaves bookList empty but not null.
    		JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "bookArray");
    		if(jsonArray == null) return;
    		JSONObject tempObject = null;
    		for (int i = 0; i < jsonArray.length(); i++) {
    			try {
    				tempObject = (JSONObject) jsonArray.get(i);
    				BaoyueSortArrayListAdapter.Book sortBook = new BaoyueSortArrayListAdapter.Book(tempObject);
    				if(sortBook != null){
    					bookList.add(sortBook);
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    }

    /**
     * 包月书籍
     *
     */
    public static class Book {
    	public int id;
    	public int bookSize;
    	public String name;
    	public String introduce;
    	public String objUrl;
    	public String bigImg;
    	public int objectType;

    	/**
    	 * Of the seven fields read here, bindBook displays only name and introduce.
    	 */
    	public Book(JSONObject jsonObject){
    		id = JsonUtil.getInt(jsonObject,"id");
    		bookSize = JsonUtil.getInt(jsonObject, "bookSize");
    		name = JsonUtil.getString(jsonObject, "name");
    		introduce = JsonUtil.getString(jsonObject, "introduce");
    		objUrl = JsonUtil.getString(jsonObject, "objUrl");
    		bigImg = JsonUtil.getString(jsonObject, "bigImg");
    		objectType = JsonUtil.getInt(jsonObject, "objectType");
    	}
    }
}
