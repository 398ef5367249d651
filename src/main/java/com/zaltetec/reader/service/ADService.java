/*
 * Reads the advertisement for the end of the reading page from stored configuration. It counts as
 * enabled when the "ad_read_end" value is non-empty, and is then parsed as a JSON object.
 */
package com.zaltetec.reader.service;

import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.StringUtil;

import org.json.JSONObject;

public class ADService {

    /**
     * 阅读页是不是有广告
     */
    public static boolean isReadPageEndADEnable() {
        return StringUtil.strNotNull(ConfigService.getStringValue("ad_read_end", ""));
    }

    public static void init() {

    }

    public static JSONObject getReadPageEndAD() {
        // Returns null when disabled, so callers must check for null before reading any fields.
        if (!isReadPageEndADEnable()) {
            return null;
        }
        return JsonUtil.getJSONObject(ConfigService.getStringValue("ad_read_end"));
    }
}
