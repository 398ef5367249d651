/*
 * Builds relative API paths by joining fixed segments with numeric ids. No id is checked, so a
 * zero or negative id goes into the path as it is.
 */
package com.zaltetec.reader.util;

/**
 * 接口相对地址（StringSyncThread 等会补上服务器前缀）
 */
public class NetUtil {

    /** 书籍详情 */
    public static String getBookRelUrl(int bookId) {
        return "/1/book/" + bookId;
    }

    /** 书籍章节目录 */
    public static String getChapterListRelUrl(int bookId) {
        return "/1/book/" + bookId + "/chapter";
    }

    /** 章节内容 */
    public static String getChapterRelUrl(int bookId, int chapterId) {
        return "/1/book/" + bookId + "/chapter/" + chapterId;
    }

    /** 购买章节 */
    public static String getChapterBuyRelUrl(int chapterId) {
        // Unlike the other paths, this one is keyed by the chapter id alone, with no book segment.
        return "/1/chapter/" + chapterId + "/buy";
    }

    /** 购买去广告 */
    public static String getBookRemoveReview(int bookId) {
        return "/1/book/" + bookId + "/removead";
    }
}
