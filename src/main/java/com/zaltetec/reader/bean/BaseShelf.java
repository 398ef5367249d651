/*
 * Parses one shelf JSON object into public fields: its item array, name, layout id, a ranking link
 * and a start and end time. Both constructors read the same keys. In the two-argument form, a
 * caller's type can override or fill in the layout id.
 */
package com.zaltetec.reader.bean;

import com.zaltetec.reader.util.DateUtils;
import com.zaltetec.reader.util.JsonUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * base shelf
 */
public class BaseShelf {
    /**
     * Shared by both constructors to parse startTime and endTime.
     */
    public static String pattern = "yyyy-MM-dd HH:mm:sss";
    public JSONObject shelf;
    public String shelfName;
    public JSONArray list;
    public int layoutId;
    public String moreUrl;
    public Date startTime;
    public Date endTime;

    // 传入的 type 为正数，或 json 中没有 layoutId 时，使用传入的值
    public BaseShelf(JSONObject shelf, int type) {
        this.shelf = shelf;
        // Items are taken from "list", or from "items" when "list" is missing.
        this.list = JsonUtil.getJSONArray(shelf, "list");
        if (list == null) {
            this.list = JsonUtil.getJSONArray(shelf, "items");
        }
        this.shelfName = JsonUtil.getString(shelf, "shelfName");

        this.layoutId = JsonUtil.getInt(shelf, "layoutId");
        // Example: JSON layoutId 3 with type 5 gives 5, with type 0 gives 3; JSON layoutId 0 with
        // type -1 gives -1.
        if (this.layoutId == 0 || type > 0) {
            this.layoutId = type;
        }
        int moreType = JsonUtil.getInt(shelf, "type");
        if (moreType > 0) {
            // For example type 7 gives "/rank/7"; for zero or negative types moreUrl stays null.
            moreUrl = "/rank/" + moreType;
        }
        String startTime = JsonUtil.getString(shelf, "startTime");
        String endTime = JsonUtil.getString(shelf, "endTime");
        this.startTime = DateUtils.parse(startTime, pattern);
        this.endTime = DateUtils.parse(endTime, pattern);
    }

    /**
     * Same parsing as the other constructor, but the layout id comes from the JSON alone.
     */
    public BaseShelf(JSONObject shelf) {
        this.shelf = shelf;
        this.list = JsonUtil.getJSONArray(shelf, "list");
        if (list == null) {
            this.list = JsonUtil.getJSONArray(shelf, "items");
        }
        this.shelfName = JsonUtil.getString(shelf, "shelfName");

        this.layoutId = JsonUtil.getInt(shelf, "layoutId");
        int moreType = JsonUtil.getInt(shelf, "type");
        if (moreType > 0) {
            moreUrl = "/rank/" + moreType;
        }
        String startTime = JsonUtil.getString(shelf, "startTime");
        String endTime = JsonUtil.getString(shelf, "endTime");
        this.startTime = DateUtils.parse(startTime, pattern);
        this.endTime = DateUtils.parse(endTime, pattern);
    }
}
