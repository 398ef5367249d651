/*
 * Wraps BookHistoryDao for the read-history list, turning a BookDetail into a HistoryBook row.
 * addOrUpdateHistory looks the book up first and then chooses insert or update, so a book already
 * present is updated rather than added again.
 */
package com.zaltetec.reader.model.service;

import com.zaltetec.reader.bean.BookDetail;
import com.zaltetec.reader.model.dao.BookHistoryDao;
import com.zaltetec.reader.model.domain.HistoryBook;

import java.util.List;

/**
 * 阅读历史（读过的书）
 */
public class BookHistoryService {

    /**
     * 按最后阅读时间倒序
     */
    public static List<HistoryBook> listBookHistory(){
        return BookHistoryDao.listBookHistory();
    }

    public static HistoryBook getBook(int bookId){
        return BookHistoryDao.getBook(bookId);
    }

    /**
     * 记录读过一本书：没有记录时添加，已有时更新书籍信息和阅读时间。bookDetail 为 null 或没有id时不处理
     * @param bookDetail 书籍详情
     */
    public static void addOrUpdateHistory(BookDetail bookDetail){
        // Ids of zero or below are treated as missing, so nothing is written for them.
        if (bookDetail == null || bookDetail.id <= 0) {
            return;
        }
        // One timestamp is taken so updateTime and lastReadTime get the same value.
        long now = System.currentTimeMillis();
        HistoryBook book = BookHistoryDao.getBook(bookDetail.id);
        boolean isNew = book == null;
        if (isNew) {
            book = new HistoryBook();
            book.setId(bookDetail.id);
        }
        // Only these descriptive fields are copied; for an existing row the other fields keep what
        // getBook returned, and a new row leaves them at their defaults of 0 or null.
        book.setName(bookDetail.name);
        book.setIcon(bookDetail.icon);
        book.setAuthorName(bookDetail.authorName);
        book.setIntroduce(bookDetail.introduce);
        book.setUpdateTime(now);
        book.setLastReadTime(now);
        if (isNew) {
            BookHistoryDao.addHistory(book);
        } else {
            BookHistoryDao.updateHistory(book);
        }
    }

    /**
     * 清空阅读历史
     */
    public static void delHistoryAll(){
        BookHistoryDao.delBookHistoryAll();
    }
}
