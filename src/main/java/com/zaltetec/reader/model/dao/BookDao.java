/*
 * Maps rows of the Book table to Book objects and back, sending each statement through the shared
 * Database helper. The three readers select the same twelve columns in the same order and read
 * them by position. A change to the columns must therefore be repeated in every SELECT, every
 * setter block and the INSERT argument array. Writes are single statements with bound arguments,
 * and readers close their cursor in finally. notifyNum is written only by addBook, clearBookNotify
 * and addBookNotify, because updateBook leaves it out of its SET list.
 */
package com.zaltetec.reader.model.dao;

import android.database.Cursor;

import com.zaltetec.reader.common.db.Database;
import com.zaltetec.reader.model.domain.Book;

import java.util.ArrayList;
import java.util.List;

public class BookDao {

    /**
     * Returns every book, newest updateTime first. When the table is empty, the cursor is null or
     * the query fails, the result is an empty list, never null.
     */
    public static List<Book> listBookShelf() {
        Cursor cursor = null;
        List<Book> books = new ArrayList<>();
        try {
            cursor = Database.findAllBySql("SELECT id, name,icon, lastChapterId, lastChapterName, lastChapterTime, introduce, recommend, authorName, updateTime, lastReadTime , notifyNum FROM Book order by updateTime desc ");
            if (cursor != null) {
                // Positions 0 to 11 follow the SELECT column order, e.g. position 5 is
                // lastChapterTime read as a long and position 11 is notifyNum read as an int.
                while (cursor.moveToNext()) {
                    Book book = new Book();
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
                    book.setNotifyNum(cursor.getInt(11));
                    books.add(book);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) cursor.close();
        }
        // Books mapped before an exception stay in the list, so a read that fails part-way returns
        // the rows read so far.
        return books;
    }

    /**
     * Same mapping as listBookShelf but ordered by lastReadTime descending, so the most recently
     * read book comes first.
     */
    public static List<Book> listLastReadBookShelf() {
        Cursor cursor = null;
        List<Book> books = new ArrayList<>();
        try {
            cursor = Database.findAllBySql("SELECT id, name,icon, lastChapterId, lastChapterName, lastChapterTime, introduce, recommend, authorName, updateTime, lastReadTime, notifyNum FROM Book order by lastReadTime desc ");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Book book = new Book();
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
                    book.setNotifyNum(cursor.getInt(11));
                    books.add(book);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) cursor.close();
        }
        return books;
    }

    /**
     * Looks up one row by id. It returns null when no row has that id, the cursor is null or the
     * read throws.
     */
    public static Book getBook(int bookId) {
        Cursor cursor = null;
        try {
            cursor = Database.findAllBySql("SELECT  id, name,icon, lastChapterId, lastChapterName, lastChapterTime, introduce, recommend, authorName, updateTime, lastReadTime, notifyNum FROM Book WHERE id = ?", new String[]{bookId+""});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    Book book = new Book();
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
                    book.setNotifyNum(cursor.getInt(11));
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
     * Binds all twelve columns, including id, so the caller must set the id. A null book is
     * skipped without error.
     */
    public static void addBook(Book book){
        if (book != null){
            String sql = "INSERT INTO Book (id, name, icon, lastChapterId, lastChapterName, lastChapterTime, introduce, recommend, authorName, updateTime,lastReadTime, notifyNum) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            // The argument order must match the column list of the INSERT above one to one, e.g.
            // the tenth value is updateTime.
            Database.execSql(sql, new Object[]{book.getId(),book.getName(), book.getIcon(), book.getLastChapterId(), book.getLastChapterName(), book.getLastChapterTime(), book.getIntroduce(), book.getRecommend(), book.getAuthorName(), book.getUpdateTime(), book.getLastReadTime(), book.getNotifyNum()});
        }
    }

    /**
     * Deletes by id; an id with no row simply affects nothing.
     */
    public static void delBook(int id) {
        String sql = "DELETE FROM Book WHERE id=?";
        Database.execSql(sql, new Object[]{id});
    }

    public static void delBookAll() {
        String sql = "DELETE FROM Book";
        Database.execSql(sql);
    }

    /**
     * Overwrites ten fields of the row with the matching id. notifyNum is not in the SET list, so
     * a pending notification survives an update. The book must be non-null, unlike in addBook.
     */
    public static void updateBook(Book book){
        String sql = "UPDATE Book SET name=?, icon=?, updateTime=?, lastChapterId=?, lastChapterName=?, lastChapterTime=?, authorName=?, introduce=?, recommend=?, lastReadTime=?  WHERE id=?";
        // The id is bound last because it fills the WHERE placeholder after the ten SET values.
        Database.execSql(sql, new Object[]{book.getName(),book.getIcon(),book.getUpdateTime(),book.getLastChapterId(), book.getLastChapterName(), book.getLastChapterTime(), book.getAuthorName(), book.getIntroduce(), book.getRecommend(), book.getLastReadTime(), book.getId()});
    }

    /**
     * Returns the stored notifyNum, or 0 when the book is missing or the read fails, so a result
     * of 0 cannot tell a missing book from a cleared flag.
     */
    public static int getBookNotify(int id) {
        Cursor cursor = null;
        try {
            cursor = Database.findAllBySql("SELECT notifyNum FROM Book WHERE id = ?", new String[]{id+""});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) cursor.close();
        }
        return 0;
    }

    /**
     * Resets the flag that getBookNotify reports, e.g. 1 becomes 0.
     */
    public static void clearBookNotify(int id) {
        String sql = "UPDATE Book SET notifyNum=0 WHERE id=?";
        Database.execSql(sql, new Object[]{id});
    }

    /**
     * Sets notifyNum to exactly 1 rather than incrementing it, so two updates for the same book
     * still leave 1.
     */
    public static void addBookNotify(int id) {
        String sql = "UPDATE Book SET notifyNum=1 WHERE id=?";
        Database.execSql(sql, new Object[]{id});
    }
}
