/*
 * Stores the recommended-book list and the review list from a book JSON object as JSON text in two
 * Serializable string fields. serialize calls toString on the array directly, so it needs a
 * non-null array.
 */
package com.zaltetec.reader.bean;

import com.zaltetec.reader.util.JsonUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookDetailSerialize implements Serializable {
    public String tuijianStr;
    public String reviewStr;

    public String serialize(JSONArray jsonArray) {
        return jsonArray.toString();
    }

    public BookDetailSerialize(JSONObject bookObject) {
        JSONArray tuijianBookList = JsonUtil.getJSONArray(bookObject, "tuijianBookList");
        JSONArray reviewList = JsonUtil.getJSONArray(bookObject, "reviewList");
        tuijianStr = serialize(tuijianBookList);
        reviewStr = serialize(reviewList);
    }
}
