/*
 * Stores server messages through ServerMsgDao, inserting only those whose id the DAO does not
 * already return, and passes list and delete calls straight through.
 */
package com.zaltetec.reader.model.service;

import com.zaltetec.reader.model.dao.ServerMsgDao;
import com.zaltetec.reader.model.domain.ServerMsg;

import java.util.List;

public class ServerMsgService {
	
	/**
	 * 添加消息列表
	 * @param list
	 */
	public static void add(List<ServerMsg> list){
		// A null or empty list does nothing.
		if(list != null && list.size() > 0){
			for(ServerMsg msg : list){
				if(ServerMsgDao.getServerMsg(msg.getId()) == null){//不存在
					ServerMsgDao.add(msg);
				}
			}
		}
	}
	
	public static List<ServerMsg> list(int topNum){
		return ServerMsgDao.list(topNum);
	}
	
	public static void del(int id){
		ServerMsgDao.del(id);
	}

}
