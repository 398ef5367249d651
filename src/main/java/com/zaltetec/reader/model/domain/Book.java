/*
 * Plain data holder for one bookshelf entry, mirroring the Book table columns with a getter and
 * setter per field. It implements Serializable so whole instances can go through Java
 * serialization, and toString prints every field for logging. Times are millisecond longs, and
 * notifyNum carries the unread-update count.
 */
package com.zaltetec.reader.model.domain;

import java.io.Serializable;

/**
 * 书架上的书（Book 表）
 */
public class Book implements Serializable {

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize, and subclasses inherit the serialized fields declared here.
     */
    private static final long serialVersionUID = 1L;

    private int id; // 书籍id
    private String name; // 书名
    private String icon; // 封面地址
    private String authorName; // 作者
    private String introduce; // 简介
    private String recommend; // 推荐语
    private int lastChapterId; // 最新章节id
    private String lastChapterName; // 最新章节名
    private long lastChapterTime; // 最新章节更新时间（毫秒）
    private long updateTime; // 书架更新时间（毫秒）
    private long lastReadTime; // 最后阅读时间（毫秒）
    private int notifyNum; // 未读更新数，大于 0 时显示角标

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public int getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(int lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public String getLastChapterName() {
        return lastChapterName;
    }

    public void setLastChapterName(String lastChapterName) {
        this.lastChapterName = lastChapterName;
    }

    public long getLastChapterTime() {
        return lastChapterTime;
    }

    public void setLastChapterTime(long lastChapterTime) {
        this.lastChapterTime = lastChapterTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public int getNotifyNum() {
        return notifyNum;
    }

    public void setNotifyNum(int notifyNum) {
        this.notifyNum = notifyNum;
    }

    @Override
    public String toString() {
        // Concatenates all twelve fields; text fields are wrapped in single quotes, so a null one
        // prints as 'null', while numeric fields print bare.
        return "Book{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", authorName='" + authorName + '\'' +
                ", introduce='" + introduce + '\'' +
                ", recommend='" + recommend + '\'' +
                ", lastChapterId=" + lastChapterId +
                ", lastChapterName='" + lastChapterName + '\'' +
                ", lastChapterTime=" + lastChapterTime +
                ", updateTime=" + updateTime +
                ", lastReadTime=" + lastReadTime +
                ", notifyNum=" + notifyNum +
                '}';
    }
}
