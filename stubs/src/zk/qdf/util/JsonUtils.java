// Stand-in for the offer-wall SDK's JsonUtils: lenient JSON reads that give the default instead of
// throwing when a value is missing, null or of the wrong type.
package zk.qdf.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private JsonUtils() {
    }

    /** Null when the text is not a JSON object. */
    public static JSONObject toJsonObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        if (!hasValue(json, key)) {
            return defaultValue;
        }
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (!hasValue(json, key)) {
            return defaultValue;
        }
        try {
            return json.getString(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        if (!hasValue(json, key)) {
            return defaultValue;
        }
        try {
            return json.getJSONObject(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    private static boolean hasValue(JSONObject json, String key) {
        return json != null && key != null && !json.isNull(key);
    }
}
