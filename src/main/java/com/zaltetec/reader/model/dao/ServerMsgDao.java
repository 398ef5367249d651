/*
 * Stores server messages in the ServerMsg table through the static Database helper. Rows are
 * inserted, read one at a time by id or oldest first in limited batches, and deleted by id.
 */
package com.zaltetec.reader.model.dao;

import android.database.Cursor;

import com.zaltetec.reader.common.db.Database;
import com.zaltetec.reader.model.domain.ServerMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器消息的存储
 */
public class ServerMsgDao {
    
    /**
     * Only type, time and content are written; the id held by the object is not stored, so the
     * row's id is set by the table.
     */
    public static void add(ServerMsg serverMsg){
        Database.execSql("INSERT INTO ServerMsg (type, time, content) VALUES (?,?,?)", 
                new Object[]{serverMsg.getType(), serverMsg.getTime(), serverMsg.getContent()});
    }
    
    /**
     * 根据id获取消息
     */
    public static ServerMsg getServerMsg(int id){
        // Returns null when no row matches or the query throws; the id is taken from the argument
        // rather than read from column 0, and the cursor is closed on every path.
        Cursor cursor = null;
        try{
            String sql = "SELECT id, type, time, content FROM ServerMsg WHERE id = ?";
            cursor = Database.findAllBySql(sql, new String[]{""+id});
            if(cursor != null){
                if (cursor.moveToFirst()) {
                    ServerMsg msg = new ServerMsg();
                    msg.setId(id);
                    msg.setType(cursor.getInt(1));
                    msg.setTime(cursor.getLong(2));
                    msg.setContent(cursor.getString(3));
                    return msg;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return null;
    }

    
    /**
     * 按id升序获取最多limit条消息
     */
    public static List<ServerMsg> list(int limit){
        // The list is created before the query, so a null cursor or a failing query yields an
        // empty list, never null.
        List<ServerMsg> list = new ArrayList<ServerMsg>();
        Cursor cursor = null;
        try{
            // limit is appended to the SQL text rather than bound as a parameter; with 5 the query
            // ends in "limit 5" and returns the five lowest ids.
            String sql = "SELECT id, type, time, content FROM ServerMsg ORDER BY id ASC limit " + limit;
            cursor = Database.findAllBySql(sql);
            if(cursor != null){
                while((cursor).moveToNext()){
                    ServerMsg msg = new ServerMsg();
                    msg.setId(cursor.getInt(0));
                    msg.setType(cursor.getInt(1));
                    msg.setTime(cursor.getLong(2));
                    msg.setContent(cursor.getString(3));
                    list.add(msg);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }
    
    /**
     * Deleting an id that has no row matches nothing and changes nothing.
     */
    public static void del(int id){
        Database.execSql("DELETE FROM ServerMsg WHERE id =?", new Object[]{id});
    }
}
