/*
 * Status codes 0 to 7, one per constant, each with a label. getEnum turns an int code back into
 * its constant and gives null outside 0 to 7.
 */
package com.zaltetec.reader.dic;

public enum EnumLocalTType {
	NONE(0,""),
    
	RELOAD_SHELF_FROM_NET(1, "从网络加载书架"),
	RELOAD_SHELF_FROM_DB(2, "从本地加载书架"),
	RELOAD_SHELF_NO_NEED(3,"书架无更新内容"),
	SHELF_SHOW_EMPTY(4,"显示空书架"),
	
	SHELF_SHOW_ADD(5,"加载书籍"),
	
	SHELF_SHOW_ADD_END(6, "更新完毕"),
	SHELF_SHOW_NO_UPDATE(7, "没有更新"),
	
	;
	
	private int value;
	private String desc;
	
	EnumLocalTType(int value, String desc){
		this.value = value;
		this.desc = desc;
	}
	
	public String getDesc(){
		return this.desc;
	}
	
	public int getValue(){
		return this.value;
	}
	
	/**
	 * NONE has code 0, so getEnum(0) returns NONE rather than null.
	 */
	public static EnumLocalTType getEnum(int value){
		EnumLocalTType[] edt = EnumLocalTType.values();
		for(int i = 0; i < edt.length; i++){
			if(edt[i].getValue()==value){
				return edt[i];
			}
		}
		return null;
	}
}
