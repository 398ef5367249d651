/*
 * Data holder for one row recording that a chapter of a book was read, with the book id, the
 * chapter id and the millisecond time of the first read.
 */
package com.zaltetec.reader.model.domain;

/**
 * 章节阅读记录（ChapterVisitor 表）
 */
public class ChapterVisitor {

    private int bookId;
    private int chapterId;
    private long createTime; // 首次阅读时间（毫秒）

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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
