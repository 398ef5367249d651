/*
 * Reads a chapter payload out of a JSONObject into public fields in a single constructor pass;
 * there are no accessors, so callers read and write the fields directly.
 */
package com.zaltetec.reader.model.domain;

import com.zaltetec.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * 章节详情（章节接口的 data，或需要购买时返回的 data）。json 为 null 时各字段为默认值。
 */
public class ChapterDetail {
    public String name;// 章节名
    public String content;// 章节正文（未整理）
    public int price;// 章节价格（闲豆）
    public int words;// 字数
    public int balance;// 账户余额（闲豆）
    public int ppCount;
    public boolean everBuyChapter;// 曾购买过本章
    public boolean frombuyBook;// 通过购买全本获得
    public boolean frombuyChapter;// 通过购买章节获得
    public boolean fromBookPackage;// 通过包月获得
    public boolean fromVip;// 通过 VIP 获得

    /**
     * Every field goes through JsonUtil, so a null json or a missing key leaves "" for text, 0 for
     * numbers and false for flags instead of throwing; a payload without price, for example, reads
     * as price 0.
     */
    public ChapterDetail(JSONObject json) {
        this.name = JsonUtil.getString(json, "name");
        this.content = JsonUtil.getString(json, "content");
        this.price = JsonUtil.getInt(json, "price");
        this.words = JsonUtil.getInt(json, "words");
        this.balance = JsonUtil.getInt(json, "balance");
        this.ppCount = JsonUtil.getInt(json, "ppCount");
        this.everBuyChapter = JsonUtil.getBoolean(json, "everBuyChapter");
        this.frombuyBook = JsonUtil.getBoolean(json, "frombuyBook");
        this.frombuyChapter = JsonUtil.getBoolean(json, "frombuyChapter");
        this.fromBookPackage = JsonUtil.getBoolean(json, "fromBookPackage");
        this.fromVip = JsonUtil.getBoolean(json, "fromVip");
    }
}
