/*
 * Static shortcuts over the DatabaseHelper singleton: each call fetches the helper, opens a
 * readable database for queries or a writable one for inserts and statements, and runs the SQL
 * directly, so callers never hold the database themselves.
 */
package com.zaltetec.reader.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Database {

    /*
     * 用来搜索记录
     */
    public static Cursor findAllBySql(String sql) {

        DatabaseHelper mDatabaseHelper = DatabaseHelper.getInstance();
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        // The cursor is returned open, and the caller must close it after reading rows.
        return db.rawQuery(sql, null);
    }
    
    public static Cursor findAllBySql(String sql, String[] para) {

        DatabaseHelper mDatabaseHelper = DatabaseHelper.getInstance();
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        return db.rawQuery(sql, para);
    }

    /**
     * 用来添加记录
     */
    public static long insert(String table, String nullColumnHack,
            ContentValues values) {

        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        // Returns the new row id, or -1 when SQLite reports that the insert failed.
        return db.insert(table, nullColumnHack, values);
    }
    
    public static void execSql(String sql){
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.execSQL(sql);
    }
    
    public static void execSql(String sql, Object[] bindArgs){
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.execSQL(sql, bindArgs);
    }
}
