/*
 * Holds a book's detail page data parsed from a JSON object. The nested lists (tags, recommended,
 * related, latest chapters, reviews) are kept as JSONArray fields and marked transient. Custom
 * writeObject and readObject save them as JSON strings after the default fields and parse them
 * back, so the whole object can go through Java serialization. Every construction also logs the
 * result of toString.
 */
package com.zaltetec.reader.bean;

import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookDetail implements Serializable {
    public int id;
    public int firstChapterId;
    public int lastPosition;
    public int chapterCount;
    public int awaitCount;
    public int supportCount;
    public String icon;
    public int sortId;
    public String sortName;
    public String introduce;
    public boolean finished;
    public int words;
    public String name;
    public String discountPrice;
    public int userId;
    public String authorName;
    public boolean follow;
    public boolean allowRecommend;
    public String allowRecommendMsg;
    public int adwarePrice;
    /**
     * Transient because JSONArray is not Serializable; writeObject and readObject carry it as text
     * instead.
     */
    public transient JSONArray tag;// tag [{"id":2,"tagName":"轻松"},{"id":7,"tagName":"乱世"},{"id":9,"tagName":"古言"},{"id":11,"tagName":"御姐"}]
    public transient JSONArray tuijianBookList;

    public transient JSONArray correlationBookList;
    public transient JSONArray lastChapterList;
    public transient JSONArray reviewList;

    public boolean isMonthly;
    public String limitedFreeEndTime;

    public boolean isFree;
    public boolean everBuyAdware;
    public boolean wholeBook;

    /**
     * Every value is copied straight from its same-named key; nothing is derived or checked.
     */
    public BookDetail(JSONObject bookObject) {
        this.id = JsonUtil.getInt(bookObject, "id");
        this.firstChapterId = JsonUtil.getInt(bookObject, "firstChapterId");
        this.lastPosition = JsonUtil.getInt(bookObject, "lastPosition");
        this.chapterCount = JsonUtil.getInt(bookObject, "chapterCount");
        this.awaitCount = JsonUtil.getInt(bookObject, "awaitCount");
        this.supportCount = JsonUtil.getInt(bookObject, "supportCount");
        this.icon = JsonUtil.getString(bookObject, "icon");
        this.sortId = JsonUtil.getInt(bookObject, "sortId");
        this.sortName = JsonUtil.getString(bookObject, "sortName");
        this.introduce = JsonUtil.getString(bookObject, "introduce");
        this.finished = JsonUtil.getBoolean(bookObject, "finished");
        this.words = JsonUtil.getInt(bookObject, "words");
        this.name = JsonUtil.getString(bookObject, "name");
        this.userId = JsonUtil.getInt(bookObject, "userId");
        this.authorName = JsonUtil.getString(bookObject, "authorName");
        this.follow = JsonUtil.getBoolean(bookObject, "follow");
        this.adwarePrice = JsonUtil.getInt(bookObject, "adwarePrice");
        this.correlationBookList = JsonUtil.getJSONArray(bookObject, "correlationBookList");
        this.tuijianBookList = JsonUtil.getJSONArray(bookObject, "tuijianBookList");
        this.lastChapterList = JsonUtil.getJSONArray(bookObject, "lastChapterList");
        this.reviewList = JsonUtil.getJSONArray(bookObject, "reviewList");
        this.tag = JsonUtil.getJSONArray(bookObject, "tag");
        this.allowRecommend = JsonUtil.getBoolean(bookObject, "allowRecommend");
        this.allowRecommendMsg = JsonUtil.getString(bookObject, "allowRecommendMsg");
        this.isMonthly = JsonUtil.getBoolean(bookObject, "isMonthly");

        this.limitedFreeEndTime = JsonUtil.getString(bookObject, "limitedFreeEndTime");// "limitedFreeEndTime" 限免结束时间
        this.discountPrice = JsonUtil.getString(bookObject, "discountPrice");// "discountPrice" 限免后的价格
        this.isFree = JsonUtil.getBoolean(bookObject, "isFree");
        this.everBuyAdware = JsonUtil.getBoolean(bookObject, "everBuyAdware");
        this.wholeBook = JsonUtil.getBoolean(bookObject, "wholeBook");
        // Logs on every construction, so a large detail object produces a long log line.
        LogUtil.logd("bookDetail", toString());
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The default writer handles the plain fields; the five arrays follow as strings, with
        // null written for a missing array.
        out.defaultWriteObject();
        // The write order is tag, tuijianBookList, correlationBookList, lastChapterList,
        // reviewList, and readObject must read them in exactly this order or the arrays would be
        // swapped.
        out.writeObject(tag == null ? null : tag.toString());
        out.writeObject(tuijianBookList == null ? null : tuijianBookList.toString());
        out.writeObject(correlationBookList == null ? null : correlationBookList.toString());
        out.writeObject(lastChapterList == null ? null : lastChapterList.toString());
        out.writeObject(reviewList == null ? null : reviewList.toString());
    }

    /**
     * Reads the default fields and then the five strings in the order writeObject wrote them; a
     * null string gives back a null array.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        tag = toJSONArray((String) in.readObject());
        tuijianBookList = toJSONArray((String) in.readObject());
        correlationBookList = toJSONArray((String) in.readObject());
        lastChapterList = toJSONArray((String) in.readObject());
        reviewList = toJSONArray((String) in.readObject());
    }

    /**
     * Returns null for null text. Text that does not parse throws IOException with the
     * JSONException message, so deserialization fails instead of leaving a broken array.
     */
    private static JSONArray toJSONArray(String text) throws IOException {
        if (text == null) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Lists most fields for logging; isFree, everBuyAdware and wholeBook are not included.
     */
    @Override
    public String toString() {
        return "BookDetail{" +
                "id=" + id +
                ", firstChapterId=" + firstChapterId +
                ", lastPosition=" + lastPosition +
                ", chapterCount=" + chapterCount +
                ", awaitCount=" + awaitCount +
                ", supportCount=" + supportCount +
                ", icon='" + icon + '\'' +
                ", sortId=" + sortId +
                ", sortName='" + sortName + '\'' +
                ", introduce='" + introduce + '\'' +
                ", finished=" + finished +
                ", words=" + words +
                ", name='" + name + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                ", userId=" + userId +
                ", authorName='" + authorName + '\'' +
                ", follow=" + follow +
                ", allowRecommend=" + allowRecommend +
                ", allowRecommendMsg='" + allowRecommendMsg + '\'' +
                ", adwarePrice=" + adwarePrice +
                ", tag=" + tag +
                ", correlationBookList=" + correlationBookList +
                ", tuijianBookList=" + tuijianBookList +
                ", lastChapterList=" + lastChapterList +
                ", reviewList=" + reviewList +
                ", isMonthly=" + isMonthly +
                ", limitedFreeEndTime=" + limitedFreeEndTime +
                '}';
    }
}
