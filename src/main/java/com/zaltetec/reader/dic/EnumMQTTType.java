/*
 * Message kinds keyed by an integer code with a label. getEnum scans values() for a matching code
 * and returns null when none matches.
 */
package com.zaltetec.reader.dic;

public enum EnumMQTTType {
	NONE(0,""),
    
	CHAPTER_ADD(1, "章节发布"),
	CHAPTER_DEL(2, "章节删除"),
	CHAPTER_EDIT(3, "章节修改"),
	BOOK_EDIT(4, "作品修改"),
	BOOK_DEL(5, "作品删除"),
	BOOK_SORT(6, "作品排序"),
	
	/**
	 * Codes do not follow declaration order. VOLUME_ADD has ordinal 7 but code 19, and VOLUME_EDIT
	 * has ordinal 8 but code 7, so ordinal() cannot stand in for getValue().
	 */
	VOLUME_ADD(19, "卷添加"),
	VOLUME_EDIT(7, "卷修改"),
	VOLUME_DEL(8, "卷删除"),
	
	SHELF_ADD(9, "添加收藏"),
	SHELF_DEL(10, "删除收藏"),
	
	BOOKMARK(11, "阅读进度"),
	VISITOR(12, "已阅读"),
	
	SHELF_YES(13, "接受更新"),
	SHELF_NO(14, "不接受更新"),
	
	LOGOUT(15, "不再连接"),
	
	//用户id 百度id 关联绑定
	BAIDU_UID(20,"客户端发送绑定的百度id"),
	
	SHELF_UPDATE(30, "更新书架"),
	;
	
	private int value;
	private String desc;
	
	EnumMQTTType(int value, String desc){
		this.value = value;
		this.desc = desc;
	}
	
	public String getDesc(){
		return this.desc;
	}
	
	public int getValue(){
		return this.value;
	}
	
	public static EnumMQTTType getEnum(int value){
		EnumMQTTType[] edt = EnumMQTTType.values();
		for(int i = 0; i < edt.length; i++){
			if(edt[i].getValue()==value){
				return edt[i];
			}
		}
		return null;
	}
}
