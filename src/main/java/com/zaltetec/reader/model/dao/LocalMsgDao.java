/*
 * Persists locally queued messages in the LocalMsg table through the shared Database helper. add
 * inserts one row, list reads the oldest rows first up to a limit, and delGEMsgId removes rows
 * from a given id upward. The id column is filled by the database, so the ids that list reads back
 * are the values callers can pass to delGEMsgId.
 */
package com.zaltetec.reader.model.dao;

import android.database.Cursor;

import com.zaltetec.reader.common.db.Database;
import com.zaltetec.reader.model.domain.LocalMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地消息的存储（LocalMsg 表，id 由数据库生成）
 */
public class LocalMsgDao {

    public static void add(LocalMsg msg){
        // The id is left out of the insert so the database assigns it; whatever id msg holds is
        // ignored.
        Database.execSql("INSERT INTO LocalMsg (type, objectId, time, str) VALUES (?,?,?,?)",
                new Object[]{msg.getType(), msg.getObjectId(), msg.getTime(), msg.getStr()});
    }

    /**
     * 按id升序获取最多max条消息；查询出错时返回已读到的部分，不返回null
     */
    public static List<LocalMsg> list(int max){
        List<LocalMsg> list = new ArrayList<LocalMsg>();
        Cursor cursor = null;
        try{
            // Column order here must match the cursor indexes read below, 0 for id through 4 for
            // str.
            String sql = "SELECT id, type, objectId, time, str FROM LocalMsg ORDER BY id ASC LIMIT ?";
            cursor = Database.findAllBySql(sql, new String[]{""+max});
            if(cursor != null){
                while(cursor.moveToNext()){
                    LocalMsg msg = new LocalMsg();
                    msg.setId(cursor.getInt(0));
                    msg.setType(cursor.getInt(1));
                    msg.setObjectId(cursor.getInt(2));
                    msg.setTime(cursor.getLong(3));
                    msg.setStr(cursor.getString(4));
                    list.add(msg);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // Closing in finally releases the cursor even when reading a row throws.
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 删除id大于等于minMsgId的消息
     */
    public static void delGEMsgId(int minMsgId){
        Database.execSql("DELETE FROM LocalMsg WHERE id >= ?", new Object[]{minMsgId});
    }
}
