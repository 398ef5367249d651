/*
 * Records which chapters of a book have been opened, one row per (bookId, chapterId) with a
 * creation time, in the ChapterVisitor table. add always inserts, and get looks a pair up, so
 * callers that want one row per pair must check get before add. Deletion works per book or for the
 * whole table.
 */
package com.zaltetec.reader.model.dao;

import android.database.Cursor;

import com.zaltetec.reader.common.db.Database;
import com.zaltetec.reader.model.domain.ChapterVisitor;

public class ChapterVisitorDao {

    /**
     * Plain INSERT with no lookup first; whether a repeated pair is rejected or stored twice
     * depends on the table definition.
     */
    public static void add(ChapterVisitor visitor){
        String sql = "INSERT INTO ChapterVisitor (bookId, chapterId, createTime) VALUES (?,?,?)";
        Database.execSql(sql, new Object[]{visitor.getBookId(), visitor.getChapterId(), visitor.getCreateTime()});
    }

    public static void delBook(int bookId) {
        String sql = "DELETE FROM ChapterVisitor WHERE bookId=?";
        Database.execSql(sql, new Object[]{bookId});
    }

    public static void delAll() {
        String sql = "DELETE FROM ChapterVisitor";
        Database.execSql(sql);
    }

    /**
     * Returns the first row for the pair, or null when none matches, the cursor is null or the
     * read throws; the cursor is closed in finally.
     */
    public static ChapterVisitor get(int bookId, int chapterId) {
        Cursor cursor = null;
        try {
            String sql = "SELECT bookId, chapterId, createTime FROM ChapterVisitor WHERE bookId = ? AND chapterId = ?";
            cursor = Database.findAllBySql(sql, new String[]{bookId+"", chapterId+""});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ChapterVisitor visitor = new ChapterVisitor();
                    // Taken from the argument rather than column 0, which the WHERE clause makes
                    // equal anyway.
                    visitor.setBookId(bookId);
                    visitor.setChapterId(cursor.getInt(1));
                    visitor.setCreateTime(cursor.getLong(2));

                    return visitor;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }
}
