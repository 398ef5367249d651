/*
 * Wraps one JSON section with its title, book array, parsed config and layout id, read through
 * JsonUtil helpers. The two constructors read different key names for the same fields. The second
 * constructor takes the layout id from the caller instead of from the JSON.
 */
package unnamed;

import com.zaltetec.reader.business.read.LayoutFactory;
import com.zaltetec.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayoutSection {

	final LayoutFactory factory;
	public JSONArray books;
	public String title;
	public JSONObject json;
	public JSONObject config;
	/**
	 * Set by the section adapter when it builds this section's view.
	 */
	public BookListAdapter adapter;
	public int layoutId;

	
	public LayoutSection(final LayoutFactory factory, JSONObject json) {
		this.factory = factory;
		this.json = json;
		this.books = JsonUtil.getJSONArray(json, "list");
		this.title = JsonUtil.getString(json, "shelfName");
		// The config arrives as a JSON string inside the object and is parsed separately.
		this.config = JsonUtil.getJSONObject(JsonUtil.getString(json, "config"));
		this.layoutId = JsonUtil.getInt(json, "layoutId");
	}

	public LayoutSection(final LayoutFactory factory, JSONObject json, int layoutId) {
		this.factory = factory;
		this.json = json;
		this.books = JsonUtil.getJSONArray(json, "items");
		this.title = JsonUtil.getString(json, "name");
		this.config = JsonUtil.getJSONObject(JsonUtil.getString(json, "config"));
		this.layoutId = layoutId;
	}
}
