/*
 * Holds one server message as id, type, send time and raw content. It can be built from a JSON
 * string, turned into a map for broadcasting, and have its type code looked up in EnumMQTTType.
 */
package com.zaltetec.reader.model.domain;

import com.zaltetec.reader.dic.EnumMQTTType;
import com.zaltetec.reader.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 服务器传递过来的消息
 */
public class ServerMsg {
    private int id; // 消息id
    private int type; // 消息类型
    private long time;//消息发送时间 
    private String content; // 根据type来决定content转成什么
    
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

    public long getTime() {
        return time;
    }
    
    public void setTime(long time) {
        this.time = time;
    }
    
    public String getContent() {
        return content;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
    /**
     * The lookup runs on every call and its result is not stored; ServerMessageManager treats a
     * null result as NONE.
     */
    public EnumMQTTType getEnumMQTTType(){
        return EnumMQTTType.getEnum(type);
    }
    
    /**
     * Builds a new HashMap on each call with the keys id, type, time and content;
     * ServerMessageManager turns it into the JSON text of its broadcast.
     */
    public Map<String, Object> getMap(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", this.id);
        map.put("type", this.type);
        map.put("time", this.time);
        map.put("content", this.content);
        return map;
        
    }
    
    /**
     * Builds a new message from the id, content, time and type fields of a JSON object string, as
     * parseMessages does for each array element.
     */
    public static ServerMsg getServerMsg(String serverMsgString){
        JSONObject json = JsonUtil.getJSONObject(serverMsgString);
        ServerMsg serverMsg = new ServerMsg();
        serverMsg.setId(JsonUtil.getInt(json, "id"));
        serverMsg.setContent(JsonUtil.getString(json, "content"));
        serverMsg.setTime(JsonUtil.getLong(json, "time"));
        serverMsg.setType(JsonUtil.getInt(json, "type"));
        return serverMsg;
    }
}
