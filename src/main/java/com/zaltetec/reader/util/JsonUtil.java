/*
 * Null-tolerant accessors over org.json that return fixed defaults instead of throwing, plus a
 * date reader that accepts millisecond numbers, millisecond strings or a few date text layouts.
 * Each typed getter checks container and key for null and then relies on the opt methods, which
 * already give a fallback for missing keys or wrong types.
 */
package com.zaltetec.reader.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * JSON 取值工具：所有方法都接受 null 的容器和缺失的键，不抛异常。
 * 对象/数组取不到时返回 null，字符串返回 ""，数字返回 0，布尔返回 false。
 */
public class JsonUtil {

    /**
     * Ordered longest first: parse(String) may stop before the end of the text, so a date-only
     * pattern tried first would accept text that carries a time and drop the time.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * 把文本解析为 JSONObject，null、空串或不是 JSON 对象时返回 null
     */
    public static JSONObject getJSONObject(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            // Throws JSONException for text that is not an object, such as "[1]" or "abc", which
            // becomes null.
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        // optJSONObject gives null both for a missing key and for a value of another type.
        return json.optJSONObject(key);
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        if (array == null) {
            return null;
        }
        return array.optJSONObject(index);
    }

    /**
     * 把文本解析为 JSONArray，null、空串或不是 JSON 数组时返回 null
     */
    public static JSONArray getJSONArray(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONArray(key);
    }

    /**
     * 缺失的键和 JSON null 都返回 ""
     */
    public static String getString(JSONObject json, String key) {
        // isNull is checked first because optString would turn a JSON null into the text "null".
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static String getString(JSONArray array, int index) {
        // isNull also holds for an index out of range, so that too yields "".
        if (array == null || array.isNull(index)) {
            return "";
        }
        return array.optString(index, "");
    }

    public static int getInt(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0;
        }
        // optInt coerces where it can: the string "12" gives 12 and 3.9 gives 3; anything else
        // gives 0.
        return json.optInt(key, 0);
    }

    public static long getLong(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0L;
        }
        return json.optLong(key, 0L);
    }

    public static double getDouble(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0D;
        }
        double value = json.optDouble(key, 0D);
        // A NaN, such as one parsed from the string "NaN", becomes 0 so callers never see NaN.
        return Double.isNaN(value) ? 0D : value;
    }

    public static boolean getBoolean(JSONObject json, String key) {
        if (json == null || key == null) {
            return false;
        }
        // optBoolean also accepts the strings "true" and "false"; other values give false.
        return json.optBoolean(key, false);
    }

    /**
     * 数字按毫秒时间戳处理；文本可以是毫秒数或 yyyy-MM-dd[ HH:mm[:ss]]。取不到或无法解析时返回 null
     */
    public static Date getDate(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return null;
        }
        // Not null here: isNull was false, so the key exists and holds no JSON null.
        Object value = json.opt(key);
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        String text = value.toString().trim();
        if (text.length() == 0) {
            return null;
        }
        try {
            // Digit-only text is read as milliseconds first, so "1500" means 1.5 seconds after the
            // epoch rather than a date.
            return new Date(Long.parseLong(text));
        } catch (NumberFormatException e) {
            // 不是毫秒数，按日期文本解析
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them over.
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException e) {
                // 尝试下一种格式
            }
        }
        return null;
    }
}
