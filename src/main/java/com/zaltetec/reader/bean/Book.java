/*
 * Holds one book's fields copied from a JSON object. The JSON keys differ from some field names,
 * such as "id", "icon", "name" and "introduce", so the mapping lives only in the JSON constructor.
 * The empty constructor leaves every field at its Java default, for code that fills the fields
 * itself.
 */
package com.zaltetec.reader.bean;

import com.zaltetec.reader.util.JsonUtil;

import org.json.JSONObject;

public class Book {
    public int bookId; // id --> id
    public String iconUrlSmall; // icon --> icon
    public String authorName; // authorName --> authorName
    public String bookName; // name --> name
    public String content; // introduce --> introduce
    public int authorId; // authorId --> authorId
    public String sort; // sort --> sort
    public String updateTime; // updateTime --> updateTime
    public String imageUrl; // imageUrl --> imageUrl
    public String url; // url --> url
    public boolean finished;// 是否完本

    public Book() {
    }

    /**
     * Each field is read independently, so a missing key affects only its own field.
     */
    public Book(JSONObject bookJson) {
        this.bookId = JsonUtil.getInt(bookJson, "id");
        this.iconUrlSmall = JsonUtil.getString(bookJson, "icon");
        this.authorName = JsonUtil.getString(bookJson, "authorName");
        this.bookName = JsonUtil.getString(bookJson, "name");
        this.content = JsonUtil.getString(bookJson, "introduce");
        this.authorId = JsonUtil.getInt(bookJson, "authorId");
        this.sort = JsonUtil.getString(bookJson, "sort");
        this.updateTime = JsonUtil.getString(bookJson, "updateTime");
        this.imageUrl = JsonUtil.getString(bookJson, "imageUrl");
        this.url = JsonUtil.getString(bookJson, "url");
        this.finished = JsonUtil.getBoolean(bookJson, "finished");
    }
}
