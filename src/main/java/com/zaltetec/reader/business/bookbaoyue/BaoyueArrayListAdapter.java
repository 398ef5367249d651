/*
 * Turns monthly-subscription rule data into list rows. Rules parses a JSON object into a title
 * plus a list of Rule entries, and the adapter shows the three strings of each Rule in one
 * R.layout.baoyue_item row. Row views are recycled through the holder stored as the view tag.
 */
package com.zaltetec.reader.business.bookbaoyue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaltetec.reader.R;

import unnamed.BaoyueViewHolder;
import com.zaltetec.reader.util.JsonUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoyueArrayListAdapter extends ArrayAdapter<BaoyueArrayListAdapter.Rule> {

	private LayoutInflater inflater;
	public BaoyueArrayListAdapter(Context context, int resource) {
		super(context, resource);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaoyueArrayListAdapter.Rule rule = getItem(position);

		BaoyueViewHolder viewHolder = null;
		// A new row is inflated and its holder set as the tag only when no recycled view is given;
		// recycled views reuse that holder, so every view this adapter hands out must carry one.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.baoyue_item, null);
			viewHolder = new BaoyueViewHolder(this);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_baoyue_title1);
			viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.item_baoyue_title2);
			viewHolder.detailView = (TextView) convertView.findViewById(R.id.item_baoyue_title3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BaoyueViewHolder) convertView.getTag();
		}
		
		bindRule(viewHolder, rule);
		return convertView;
	}

	private void bindRule(BaoyueViewHolder viewHolder, BaoyueArrayListAdapter.Rule rule) {
		// Each text view is checked before use, so a layout missing one of the three ids still
		// binds the others.
		if(viewHolder == null || rule == null) return;
		if(viewHolder.titleView != null){
			viewHolder.titleView.setText(rule.title1);
		}
		
		if(viewHolder.subtitleView != null){
			viewHolder.subtitleView.setText(rule.title2);
		}
		
		if(viewHolder.detailView != null){
			viewHolder.detailView.setText(rule.title3);
		}
	}

    /**
     * 包月规则
     *
     */
    public static class Rules {
    	public String rules_title;
    	public List<BaoyueArrayListAdapter.Rule> rulesList;

    	public Rules(JSONObject jsonObject){
    		rules_title = JsonUtil.getString(jsonObject, "rules_title");
    		rulesList = new ArrayList<BaoyueArrayListAdapter.Rule>();
    		// rulesMap must be an array of arrays, and each inner array becomes one Rule; a
    		// missing rulesMap leaves rulesList empty but not null.
    		JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "rulesMap");
    		if(jsonArray == null) return;
    		JSONArray tempArray = null;
    		for (int i = 0; i < jsonArray.length(); i++) {
    			try {
    				tempArray = (JSONArray) jsonArray.get(i);
    				BaoyueArrayListAdapter.Rule baoyueRule = new BaoyueArrayListAdapter.Rule(tempArray);
    				if(baoyueRule != null){
    					rulesList.add(baoyueRule);
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    }

    /**
     * 规则
     *
     */
    public static class Rule {
    	public String title1;
    	public String title2;
    	public String title3;

    	public Rule(JSONArray jsonArray) throws JSONException {
    		// Positions 0, 1 and 2 map to title1, title2 and title3, and each must be a string; a
    		// two-element array like ["a","b"] throws on get(2).
    		title1 = (String) jsonArray.get(0);
    		title2 = (String) jsonArray.get(1);
    		title3 = (String) jsonArray.get(2);
    	}
    }
}
