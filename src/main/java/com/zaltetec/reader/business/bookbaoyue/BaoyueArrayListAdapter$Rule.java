package com.zaltetec.reader.business.bookbaoyue;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 规则
 *
 */
public class BaoyueArrayListAdapter$Rule {
	public String title1;
	public String title2;
	public String title3;

	/**
	 * Needs at least three elements, all strings. A shorter array throws JSONException.
	 */
	public BaoyueArrayListAdapter$Rule(JSONArray jsonArray) throws JSONException {
		title1 = (String) jsonArray.get(0);
		title2 = (String) jsonArray.get(1);
		title3 = (String) jsonArray.get(2);
	}
}
