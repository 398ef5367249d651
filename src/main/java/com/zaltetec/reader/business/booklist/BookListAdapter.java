/*
 * Builds each row through the base home adapter, then hides the title arrow and the rank count
 * background, so book-list rows show neither.
 */
package com.zaltetec.reader.business.booklist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetec.reader.business.BaseHomeAdapter;

import java.util.List;

import org.json.JSONObject;

public class BookListAdapter extends BaseHomeAdapter{
	
	public BookListAdapter(Context context, int resource, List<JSONObject> list) {
		super(context, resource, list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = setItemView(position, convertView, parent);
		ViewCache cache = (ViewCache)convertView.getTag();
		// The row layout may lack titleIconArrow, so it is null-checked, while rankCountBg is
		// hidden unconditionally.
		if(cache.titleIconArrow != null)
			cache.titleIconArrow.setVisibility(View.GONE);
		cache.rankCountBg.setVisibility(View.GONE);
		return convertView;
	}
}
