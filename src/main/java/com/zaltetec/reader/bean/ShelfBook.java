/*
 * Copies a book's id, icon, author name, name and introduction from a JSON object into public
 * fields. It reads no other keys, so image sizes, price and type are not kept.
 */
package com.zaltetec.reader.bean;

import com.zaltetec.reader.util.JsonUtil;

import org.json.JSONObject;

public class ShelfBook {
    public int id;
    public String icon;
    public String authorName;
    public String name;
    public String introduce;

    public ShelfBook(JSONObject book) {
        this.id = JsonUtil.getInt(book, "id");
        this.icon = JsonUtil.getString(book, "icon");
        this.authorName = JsonUtil.getString(book, "authorName");
        this.name = JsonUtil.getString(book, "name");
        this.introduce = JsonUtil.getString(book, "introduce");
    }

}
