/*
 * Lists ranking entries from JSON objects in groups. Each group is led by a header row flagged
 * "group", and every ordinary item is numbered by its place within its group. getItemViewType
 * sorts rows into header, "more" and ordinary types. getView builds "more" rows itself and passes
 * all other rows to BaseHomeAdapter. setItemView and setItemMoreView put the rank badge onto the
 * base item view.
 */
package com.zaltetec.reader.business.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseHomeAdapter;
import com.zaltetec.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class TopAdapter extends BaseHomeAdapter {

	public TopAdapter(Context context, int layoutNum, int layoutId, List<JSONObject> objects) {
		super(context, layoutNum, layoutId, objects);
	}
	
	// rank of the item within its group: counts back to the previous group header
	private int countItemsInGroup(int position) {
		// Counting starts at 1 for the item itself. With a header at 0 and items at 1 to 3,
		// position 3 walks back over 2 and 1, stops at 0 and returns 3. With no header above, it
		// counts up to the top of the list.
		int count = 1;
		for (int i = position - 1; i >= 0; --i) {
			if (JsonUtil.getBoolean(getItem(i), "group")) {
				break;
			}
			count++;
		}
		return count;
	}
	
	@Override
	public int getViewTypeCount() {
		// Three types, matching getItemViewType's 0 for group, 1 for more and 2 for ordinary. This
		// count must stay in step with those values so recycled views match their layout.
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		// group is tested first, so an item flagged both group and more counts as type 0.
		return JsonUtil.getBoolean(getItem(position), "group") ? 0 : JsonUtil.getBoolean(getItem(position), "more") ? 1 : 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject dataObj = getItem(position);
		if (JsonUtil.getBoolean(dataObj, "more")) {
			if (convertView == null) {
				// A recycled view is reused as is, so type 1 rows must all share this layout.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.top_item_more_layout, null);
			}
			TextView tvMore = (TextView)convertView.findViewById(R.id.tv_more);
			// The label's fixed text surrounds the item's name field.
			tvMore.setText("查看更多" + JsonUtil.getString(dataObj, "name") + "作品");
			tvMore.setVisibility(View.GONE);
		} else {
			convertView = super.getView(position, convertView, parent);
		}
		return convertView;
	}
	
	/**
	 * Applies the same rank badge as setItemView on top of the base item view.
	 */
	public View setItemMoreView(int position, View convertView, ViewGroup parent) {
		View view = super.setItemView(position, convertView, parent);
		// The base view's tag must be a ViewCache that holds rankCountBg.
		TextView tvRankCountBg = ((ViewCache)view.getTag()).rankCountBg;
		int rank = countItemsInGroup(position);
		tvRankCountBg.setText("" + rank);
		// Ranks 1 to 3 get the red background and higher ranks the common one; for example, rank 3
		// is red and rank 4 is common.
		tvRankCountBg.setBackgroundResource(rank > 3 ? R.drawable.bookcity_info_common : R.drawable.rank_bg_red);
		tvRankCountBg.setVisibility(View.VISIBLE);
		return view;
	}
	
	@Override
	public View setItemView(int position, View convertView, ViewGroup parent) {
		View view =  super.setItemView(position, convertView, parent);
		TextView tvRankCountBg = ((ViewCache)view.getTag()).rankCountBg;
		int rank = countItemsInGroup(position);
		tvRankCountBg.setText("" + rank);
		tvRankCountBg.setBackgroundResource(rank > 3 ? R.drawable.bookcity_info_common : R.drawable.rank_bg_red);
		tvRankCountBg.setVisibility(View.VISIBLE);
		return view;
	}

}
