/*
 * Owns the app's SQLite schema through a lazily created, process-wide SQLiteOpenHelper. Android
 * calls onCreate the first time the database file is opened, and it builds all seven tables in
 * their current layout. When an existing file carries a lower schema version, onUpgrade runs
 * instead and migrates it step by step. Outside the class the helper is reached only through
 * getInstance, which binds it to the application object.
 */
package com.zaltetec.reader.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.common.Constants;
import com.zaltetec.reader.util.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Schema version handed to SQLiteOpenHelper. Raising it makes the next open call onUpgrade
     * with the stored version as oldVersion, so each bump needs a matching branch there.
     */
    private static final int VERSION = 5;

    private Context context;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {

        super(context, Constants.ANDROID_DB_NAME, null, VERSION);
        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //书籍
        StringBuilder sql = new StringBuilder();
        // Book already includes notifyNum here, so fresh installs match the column that the
        // version 5 upgrade adds by ALTER TABLE.
        sql.append("CREATE TABLE IF NOT EXISTS Book (id int, name varchar(64),");
        sql.append(" authorName varchar(64), icon varchar(64), updateTime datetime, lastReadTime datetime, notifyNum int,");
        sql.append(" lastChapterTime datetime, lastChapterId int, lastChapterName varchar(255),");
        sql.append(" introduce varchar(2000), recommend varchar(2000), primary key (id))");
        db.execSQL(sql.toString());
        
        //书签 一本书唯一一个
        sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS Bookmark (bookId int, chapterId int,");
        sql.append(" position int, createTime datatime, primary key (bookId))");
        db.execSQL(sql.toString());
        
        //章节内容
        sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS BookContent (bookId int, content BLOB,");
        sql.append(" primary key (bookId))");
        db.execSQL(sql.toString());

        //章节读取记录
        sql = new StringBuilder();
        // The composite key records each chapter of a book at most once, however many times it is
        // read.
        sql.append("CREATE TABLE IF NOT EXISTS ChapterVisitor (bookId int, chapterId int, createTime datatime,");
        sql.append(" primary key (bookId, chapterId))");
        db.execSQL(sql.toString());

        //消息
        sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS LocalMsg (id integer, type int, objectId int,");
        sql.append(" time datatime, str varchar(255), primary key (id))");
        db.execSQL(sql.toString());

        //服务器消息
        sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ServerMsg (id integer, type int, time datatime,");
        sql.append(" content varchar(2000), primary key (id))");
        db.execSQL(sql.toString());

        //曾读过的书
        sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS HistoryBook (id int, name varchar(64),");
        sql.append(" authorName varchar(64), icon varchar(64), updateTime datetime, lastReadTime datetime,");
        sql.append(" lastChapterTime datetime, lastChapterId int, lastChapterName varchar(255),");
        sql.append(" introduce varchar(2000), recommend varchar(2000), primary key (id))");
        db.execSQL(sql.toString());
    }

    /**
     * Locking on the class object makes concurrent first calls build a single helper; later calls
     * still take the lock before returning the cached instance.
     */
    public static DatabaseHelper getInstance() {

        synchronized (DatabaseHelper.class) {

            if (instance == null) {

                instance = new DatabaseHelper(ReaderApplication.getInstance());
            }
        }

        return instance;
    }

    /**
     * 数据库升级的方法
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.logd("DatabaseHelper", "数据库升级...");
        // HistoryBook is created first so that the version 1 branch below, which clears it, finds
        // the table; in the other order a version 1 database would fail on that delete.
        if (oldVersion <= 3 && newVersion >= 4) {//如果版本是3或者3以前的话，就增加一个浏览过的书籍的表。
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE IF NOT EXISTS HistoryBook (id int, name varchar(64),");
            sql.append(" authorName varchar(64), icon varchar(64), updateTime datetime, lastReadTime datetime,");
            sql.append(" lastChapterTime datetime, lastChapterId int, lastChapterName varchar(255),");
            sql.append(" introduce varchar(2000), recommend varchar(2000), primary key (id))");
            db.execSQL(sql.toString());
        }
        // Only a version 1 database is wiped, and ServerMsg keeps its rows. Example: upgrading
        // from 1 to 5 creates HistoryBook, empties six tables, then adds notifyNum to Book.
        if (oldVersion == 1 && newVersion >= 2) {//第二版
            LogUtil.logd("DatabaseHelper", "书籍章节目录格式由PROTOBUF格式转换成json格式，数据库存储格式不变");
            db.execSQL("delete from Book");
            db.execSQL("delete from HistoryBook");
            db.execSQL("delete from Bookmark");
            db.execSQL("delete from BookContent");
            db.execSQL("delete from ChapterVisitor");
            db.execSQL("delete from LocalMsg");
        }
        //每本书增加 notifyNum 列
        if(newVersion == 5){//升级到第5版
            db.execSQL("ALTER TABLE Book ADD COLUMN notifyNum INTEGER DEFAULT 0");
        }
    }
}
