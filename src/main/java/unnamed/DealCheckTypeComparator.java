/*
 * Orders JSON rows by their "type" string in natural string order, for use in sorting the
 * deal-check list.
 */
package unnamed;

import com.zaltetec.reader.business.money.DealCheckFragment;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class DealCheckTypeComparator implements Comparator {

	final DealCheckFragment fragment;

	public DealCheckTypeComparator(final DealCheckFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByType((JSONObject) o1, (JSONObject) o2);
	}

	public int compareByType(JSONObject obj1, JSONObject obj2) {
		int ret = 0;
		try {
			ret = obj1.getString("type").compareTo(obj2.getString("type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ret;
	}
}
