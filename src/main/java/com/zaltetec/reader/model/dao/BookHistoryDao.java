/*
 * Maintains the HistoryBook table, which holds the same fields BookDao reads except notifyNum, and
 * maps its rows to HistoryBook objects through the shared Database helper. Both readers select the
 * same eleven columns and read them by position 0 to 10. The INSERT and UPDATE bind values in the
 * same order as their SQL text, so any column change must be made in every statement and setter
 * block together. Readers close their cursor in finally and report failure as an empty list or as
 * null.
 */
package com.zaltetec.reader.model.dao;

import android.database.Cursor;

import com.zaltetec.reader.common.db.Database;
import com.zaltetec.reader.model.domain.HistoryBook;

import java.util.ArrayList;
import java.util.List;

public class BookHistoryDao {

    /**
     * Returns all history entries, most recently read first, as an empty list when nothing matches
     * or the query fails.
     */
    public static List<HistoryBook> listBookHistory() {
        Cursor cursor = null;
        List<HistoryBook> books = new ArrayList<>();
        try {
            cursor = Database.findAllBySql("SELECT id, name,icon, lastChapterId, lastChapterName, lastChapterTime, introduce, recommend, authorName, updateTime, lastReadTime FROM HistoryBook order by lastReadTime desc ");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    HistoryBook book = new HistoryBook();
                    book.setId(cursor.getInt(0));
                    book.setName(cursor.getString(1));
                    book.setIcon(cursor.getString(2));
                    book.setLastChapterId(cursor.getInt(3));
                    book.setLastChapterName(cursor.getString(4));
                    book.setLastChapterTime(cursor.getLong(5));
                    book.setIntroduce(cursor.getString(6));
                    book.setRecommend(cursor.getString(7));
                    book.setAuthorName(cursor.getString(8));
                    book.setUpdateTime(cursor.getLong(9));
                    book.setLastReadTime(cursor.getLong(10));

                    // There is no notifyNum here, so the mapping stops at position 10
                    // (lastReadTime).
                    books.add(book);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) cursor.close();
        }
        // Entries mapped before an exception are still returned.
        return books;
    }

    /**
     * Finds one entry by id, or returns null when it is absent or the read fails.
     */
    public static HistoryBook getBook(int bookId) {
        Cursor cursor = null;
        try {
            cursor = Database.findAllBySql("SELECT  id, name,icon, lastChapterId, lastChapterName, lastChapterTime, introduce, recommend, authorName, updateTime, lastReadTime FROM HistoryBook WHERE id = ?", new String[]{bookId+""});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    HistoryBook book = new HistoryBook();
                    book.setId(cursor.getInt(0));
                    book.setName(cursor.getString(1));
                    book.setIcon(cursor.getString(2));
                    book.setLastChapterId(cursor.getInt(3));
                    book.setLastChapterName(cursor.getString(4));
                    book.setLastChapterTime(cursor.getLong(5));
                    book.setIntroduce(cursor.getString(6));
                    book.setRecommend(cursor.getString(7));
                    book.setAuthorName(cursor.getString(8));
                    book.setUpdateTime(cursor.getLong(9));
                    book.setLastReadTime(cursor.getLong(10));

                    return book;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Inserts all eleven columns including id, so the caller supplies the id; null is ignored.
     */
    public static void addHistory(HistoryBook book){
        if (book != null){
            String sql = "INSERT INTO HistoryBook (id, name, icon, lastChapterId, lastChapterName, lastChapterTime, introduce, recommend, authorName, updateTime,lastReadTime) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            Database.execSql(sql, new Object[]{book.getId(),book.getName(), book.getIcon(), book.getLastChapterId(), book.getLastChapterName(), book.getLastChapterTime(), book.getIntroduce(), book.getRecommend(), book.getAuthorName(), book.getUpdateTime(), book.getLastReadTime()});
        }
    }

    /**
     * Deletes one entry by id; a missing id changes nothing.
     */
    public static void delHistory(int id) {
        String sql = "DELETE FROM HistoryBook WHERE id=?";
        Database.execSql(sql, new Object[]{id});
    }

    public static void delBookHistoryAll() {
        String sql = "DELETE FROM HistoryBook";
        Database.execSql(sql);
    }

    /**
     * Overwrites ten fields of the entry with the given id, binding id last for the WHERE clause.
     * The book must be non-null.
     */
    public static void updateHistory(HistoryBook book){
        String sql = "UPDATE HistoryBook SET name=?, icon=?, updateTime=?, lastChapterId=?, lastChapterName=?, lastChapterTime=?, authorName=?, introduce=?, recommend=?, lastReadTime=? WHERE id=?";
        Database.execSql(sql, new Object[]{book.getName(),book.getIcon(),book.getUpdateTime(),book.getLastChapterId(), book.getLastChapterName(), book.getLastChapterTime(), book.getAuthorName(), book.getIntroduce(), book.getRecommend(), book.getLastReadTime(), book.getId()});
    }
}
