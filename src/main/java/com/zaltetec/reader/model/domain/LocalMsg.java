/*
 * Data holder for one queued message row: the database-assigned id, a type code, an object id, a
 * millisecond time and a text payload. LocalMsgDao fills it from a cursor in list and writes it in
 * add, where its id is not used.
 */
package com.zaltetec.reader.model.domain;

/**
 * 本地待上报消息（LocalMsg 表）
 */
public class LocalMsg {

    private int id; // 自增id
    private int type; // EnumMQTTType 的值
    private int objectId;
    private long time; // 毫秒
    private String str;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
