/*
 * Holds one shelf block parsed from a JSON object: background, title, link, content and the raw
 * "rObjects" array. The array is kept unparsed. getBookList turns it into BookItemBean objects
 * only when called.
 */
package com.zaltetec.reader.bean;

import com.zaltetec.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShelfItemBean {
    private String bgColor;
    private String bgImg;
    private int layoutId;
    private String title;
    private String href;
    private String content;
    /**
     * Kept as raw JSON; getBookList parses it on each call.
     */
    private JSONArray rObjects;

    /**
     * Holds only the list built by the most recent getBookList call and is null before the first
     * call.
     */
    private List<BookItemBean> bookList;

    public ShelfItemBean(JSONObject shelf) {
        if (shelf == null)
            return;
        this.bgColor = JsonUtil.getString(shelf, "bgColor");
        this.bgImg = JsonUtil.getString(shelf, "bgImg");
        // The layout id comes from the "type" key, not from a "layoutId" key.
        this.layoutId = JsonUtil.getInt(shelf, "type");
        this.title = JsonUtil.getString(shelf, "title");
        this.href = JsonUtil.getString(shelf, "href");
        this.content = JsonUtil.getString(shelf, "content");
        this.rObjects = JsonUtil.getJSONArray(shelf, "rObjects");
    }

    public List<BookItemBean> getBookList() {
        // A new list is built on every call and replaces the stored one, so changes made to an
        // earlier returned list are lost.
        bookList = new ArrayList<>();
        if (rObjects != null && rObjects.length() > 0) {
            for (int i = 0; i < rObjects.length(); i++) {
                JSONObject jsonObject = JsonUtil.getJSONObject(rObjects, i);
                // Each element becomes a BookItemBean; a null element gives one with all fields at
                // their defaults.
                bookList.add(new BookItemBean(jsonObject));
            }
        }
        return bookList;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JSONArray getrObjects() {
        return rObjects;
    }

    /**
     * Changes what the next getBookList call builds; the last built bookList is left as it was.
     */
    public void setrObjects(JSONArray rObjects) {
        this.rObjects = rObjects;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Prints bookList as built by the last getBookList call, or null if it was never called.
     */
    @Override
    public String toString() {
        return "ShelfItemBean{" +
                "bgColor='" + bgColor + '\'' +
                ", bgImg='" + bgImg + '\'' +
                ", layoutId=" + layoutId +
                ", title='" + title + '\'' +
                ", href='" + href + '\'' +
                ", content='" + content + '\'' +
                ", rObjects=" + rObjects +
                ", bookList=" + bookList +
                '}';
    }
}
