/*
 * Holds one book's chapter catalog as the raw bytes of its JSON text, keyed by bookId.
 */
package com.zaltetec.reader.model.domain;

/**
 * 书籍章节目录（BookContent 表），content 为目录 JSON 的字节
 */
public class BookContent {

    private int bookId;
    private byte[] content;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
