/*
 * Holds one book item parsed from a JSON object, with getters and setters for every field. The
 * constructor also picks a single display image into iconUrl from several image keys.
 * getEnumObjectType converts the stored int type into EnumViewObjectType.
 */
package com.zaltetec.reader.bean;

import com.zaltetec.reader.util.EnumViewObjectType;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.StringUtil;

import org.json.JSONObject;

/**
 * 书籍信息
 */
public class BookItemBean {
    private int id;
    private int authorId;
    private String authorName;
    private String introduce;
    private String name;
    private int price;
    private int objectType;
    private String objUrl;
    private String icon;
    private String smallImg;
    private String middleImg;
    private String bigImg;
    private String updateTime;
    /**
     * Derived in the constructor and not read as one fixed key; see the fallback chain below.
     */
    private String iconUrl;

    public BookItemBean() {
    }

    public BookItemBean(JSONObject book) {
        // A null object leaves every field at its default, including a null iconUrl.
        if (book == null)
            return;
        this.id = JsonUtil.getInt(book, "id");
        this.authorId = JsonUtil.getInt(book, "authorId");
        this.price = JsonUtil.getInt(book, "price");
        this.objectType = JsonUtil.getInt(book, "objectType");
        this.name = JsonUtil.getString(book, "name");
        this.authorName = JsonUtil.getString(book, "authorName");
        this.introduce = JsonUtil.getString(book, "introduce");
        this.objUrl = JsonUtil.getString(book, "objUrl");
        this.smallImg = JsonUtil.getString(book, "smallImg");
        this.middleImg = JsonUtil.getString(book, "middleImg");
        this.bigImg = JsonUtil.getString(book, "bigImg");
        this.icon = JsonUtil.getString(book, "icon");

        // iconUrl takes the first image that StringUtil accepts, in this order: middleImg, bigImg,
        // smallImg, icon. For example, an empty middleImg and a bigImg of "b.jpg" give "b.jpg".
        if (StringUtil.strNotNull(middleImg)) {
            iconUrl = middleImg;
        }
        if (StringUtil.strIsNull(iconUrl) && StringUtil.strNotNull(bigImg)) {
            iconUrl = bigImg;
        }
        if (StringUtil.strIsNull(iconUrl) && StringUtil.strNotNull(smallImg)) {
            iconUrl = smallImg;
        }
        if (StringUtil.strIsNull(iconUrl) && StringUtil.strNotNull(icon)) {
            iconUrl = icon;
        }
        if (StringUtil.strIsNull(iconUrl)) {
            // Last resort is the object's own "iconUrl" key, which may itself be empty.
            iconUrl = JsonUtil.getString(book, "iconUrl");
        }

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getObjectType() {
        return objectType;
    }
    /**
     * Converts on each call, so a later setObjectType is reflected at once.
     */
    public EnumViewObjectType getEnumObjectType() {
        return EnumViewObjectType.getEnum(objectType);
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public String getObjUrl() {
        return objUrl;
    }

    public void setObjUrl(String objUrl) {
        this.objUrl = objUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Replaces the derived value; later changes to the image fields do not recompute iconUrl.
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getMiddleImg() {
        return middleImg;
    }

    public void setMiddleImg(String middleImg) {
        this.middleImg = middleImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    /**
     * The constructor does not read an "updateTime" key, so this stays null unless setUpdateTime
     * is called.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
