/*
 * Data holder for a bookmark row: which chapter of which book was being read, the position within
 * that chapter, and when the mark was made.
 */
package com.zaltetec.reader.model.domain;

/**
 * 书签（Bookmark 表），每本书一个
 */
public class Bookmark {

    private int bookId;
    private int chapterId;
    private int position; // 章节内的阅读位置（字数）
    private long createTime;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
