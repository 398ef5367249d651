/*
 * Records MQTT-type events locally by building a timestamped LocalMsg and handing it to
 * LocalMsgDao, and reads or removes stored messages by delegating to the same DAO.
 */
package com.zaltetec.reader.model.service;

import com.zaltetec.reader.dic.EnumMQTTType;
import com.zaltetec.reader.model.dao.LocalMsgDao;
import com.zaltetec.reader.model.domain.LocalMsg;

import java.util.Date;
import java.util.List;

public class LocalMsgService {

	public static void add(EnumMQTTType type, int objectId){
		// Content defaults to an empty string rather than null.
		add(type, objectId, "");
	}
	
	/**
	 * 向数据库添加一条MQTT信息
	 * @param type
	 * @param objectId
	 * @param content
	 */
	public static void add(EnumMQTTType type, int objectId, String content){
		LocalMsg msg = new LocalMsg();
		msg.setType(type.getValue());
		msg.setObjectId(objectId);
		// Stored as epoch milliseconds.
		msg.setTime(new Date().getTime());
		msg.setStr(content);
		LocalMsgDao.add(msg);
	}
	
	/**
	 * 获取本地消息列表
	 */
	public static List<LocalMsg> list(int max){
		return LocalMsgDao.list(max);
	}
	
	public static void delGEMsgId(int minMsgId){
		LocalMsgDao.delGEMsgId(minMsgId);
	}
}
