/*
 * Shows search results with the base home adapter's rows, hiding the VIP icon on each row.
 * INVISIBLE keeps the icon's space, so the row layout does not shift.
 */
package com.zaltetec.reader.business.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseHomeAdapter;

import java.util.List;

import org.json.JSONObject;

public class HomeSearchAdapter extends BaseHomeAdapter {
	
	public HomeSearchAdapter(Context context, int layoutId, int layoutResID,
			List<JSONObject> dataList) {
		super(context, layoutId, layoutResID, dataList);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v =  super.getView(position, convertView, parent);
		ImageView imageView_vipRight = (ImageView)v.findViewById(R.id.adapterBookInfoMain_imageView_vipIcon);
		// Guards against row layouts that have no VIP icon view.
		if (imageView_vipRight != null) {
			imageView_vipRight.setVisibility(View.INVISIBLE);
		}
		return v;
	}
	
}
