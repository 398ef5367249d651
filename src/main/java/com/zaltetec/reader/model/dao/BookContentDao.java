/*
 * Keeps one content blob per book id in the BookContent table, using the shared Database helper
 * for every statement. getBookContent reads through a cursor that is closed in finally on every
 * path. setBookContent first calls getBookContent and then picks an INSERT or an UPDATE, so it
 * never inserts a second row for a book it can already read.
 */
package com.zaltetec.reader.model.dao;

import android.database.Cursor;

import com.zaltetec.reader.common.db.Database;
import com.zaltetec.reader.model.domain.BookContent;

public class BookContentDao {

    public static BookContent getBookContent(int bookId) {
        Cursor cursor = null;
        try {
            // The int id is bound as a String because this query call takes a String[]; only the
            // first matching row is mapped.
            cursor = Database.findAllBySql("SELECT bookId,content FROM BookContent WHERE bookId = ?", new String[]{bookId+""});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    BookContent bookContent = new BookContent();
                    bookContent.setBookId(cursor.getInt(0));
                    bookContent.setContent(cursor.getBlob(1));
                    return bookContent;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) cursor.close();
        }
        // Reached when no row matches, the cursor is null or reading throws; setBookContent reads
        // this null as "no row yet".
        return null;
    }

    public static void delBookContent(int bookId) {
        String sql = "DELETE FROM BookContent WHERE bookId=?";
        Database.execSql(sql, new Object[]{bookId});
    }

    public static void delBookContentAll() {
        String sql = "DELETE FROM BookContent";
        Database.execSql(sql);
    }

    /**
     * Upsert by book id: for book 7 the first call inserts (7, content), and a later call for 7
     * replaces content in place. A failed lookup also returns null and leads to an INSERT.
     */
    public static void setBookContent(BookContent bookContent){
        BookContent content = getBookContent(bookContent.getBookId());
        if (content == null){
            String sql = "INSERT INTO BookContent (bookId, content) VALUES (?,?)";
            Database.execSql(sql, new Object[]{bookContent.getBookId(), bookContent.getContent()});
        }else {
            String sql = "UPDATE BookContent SET content=? WHERE bookId=?";
            Database.execSql(sql, new Object[]{bookContent.getContent(), bookContent.getBookId()});
        }
    }
}
