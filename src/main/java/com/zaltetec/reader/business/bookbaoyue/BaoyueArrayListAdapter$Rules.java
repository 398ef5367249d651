package com.zaltetec.reader.business.bookbaoyue;

import com.zaltetec.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包月规则
 *
 */
public class BaoyueArrayListAdapter$Rules {
	public String rules_title;
	public List<BaoyueArrayListAdapter$Rule> rulesList;
	
	public BaoyueArrayListAdapter$Rules(JSONObject jsonObject){
		rules_title = JsonUtil.getString(jsonObject, "rules_title");
		rulesList = new ArrayList<BaoyueArrayListAdapter$Rule>();
		// A missing rulesMap leaves an empty list, never null.
		JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "rulesMap");
		if(jsonArray == null) return;
		JSONArray tempArray = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				tempArray = (JSONArray) jsonArray.get(i);
				BaoyueArrayListAdapter$Rule baoyueRule = new BaoyueArrayListAdapter$Rule(tempArray);
				if(baoyueRule != null){
					rulesList.add(baoyueRule);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
