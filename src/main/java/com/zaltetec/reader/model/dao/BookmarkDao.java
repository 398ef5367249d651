/*
 * Keeps one reading position per book in the Bookmark table. getBookmark reads the stored chapter,
 * position and time for a book id, closing its cursor in finally. updateBookmark calls it first to
 * choose between INSERT and UPDATE, so it writes one bookmark per book rather than appending.
 */
package com.zaltetec.reader.model.dao;

import android.database.Cursor;

import com.zaltetec.reader.common.db.Database;
import com.zaltetec.reader.model.domain.Bookmark;

public class BookmarkDao {

    /**
     * bookId is not selected, because the WHERE clause fixes it and it is copied from the argument
     * instead. Null means no bookmark, no cursor or a failed read.
     */
    public static Bookmark getBookmark(int bookId) {
        Cursor cursor = null;
        try {
            cursor = Database.findAllBySql("SELECT chapterId,position,createTime FROM Bookmark WHERE bookId = ?", new String[]{bookId+""});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    Bookmark bookmark = new Bookmark();
                    bookmark.setBookId(bookId);
                    bookmark.setChapterId(cursor.getInt(0));
                    bookmark.setPosition(cursor.getInt(1));
                    bookmark.setCreateTime(cursor.getLong(2));
                    return bookmark;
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
     * Upsert: saving chapter 3, position 120 for book 5 inserts the first time, and later saves
     * for book 5 overwrite chapter, position and createTime.
     */
    public static void updateBookmark(Bookmark bookmark){
        Bookmark mark = getBookmark(bookmark.getBookId());
        if (mark == null){
            String sql = "INSERT INTO Bookmark (bookId, chapterId, position, createTime) VALUES (?,?,?,?)";
            Database.execSql(sql, new Object[]{bookmark.getBookId(),bookmark.getChapterId(),bookmark.getPosition(),bookmark.getCreateTime()});
        }else {
            String sql = "UPDATE Bookmark SET chapterId=?,position=?,createTime=? WHERE bookId=?";
            Database.execSql(sql, new Object[]{bookmark.getChapterId(),bookmark.getPosition(),bookmark.getCreateTime(),bookmark.getBookId()});
        }
    }

    public static void delBookmarkAll() {
        String sql = "DELETE FROM Bookmark";
        Database.execSql(sql);
    }

    /**
     * The parameter is matched against bookId, not against a separate bookmark id.
     */
    public static void delBookmark(int id) {
        String sql = "DELETE FROM Bookmark WHERE bookId=?";
        Database.execSql(sql, new Object[]{id});
    }
}
