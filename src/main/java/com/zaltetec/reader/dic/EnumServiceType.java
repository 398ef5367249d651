/*
 * The control commands RESTART, STOP and START, plus NONE, with codes 0 to 3 and labels. getEnum
 * maps a code back to its constant.
 */
package com.zaltetec.reader.dic;

public enum EnumServiceType {
	NONE(0,""),
    
	RESTART(1,"重启检测任务"),
	STOP(2,"停止检测任务"),
	START(3,"启动检测任务"),
	;
	
	private int value;
	private String desc;
	
	EnumServiceType(int value, String desc){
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
	 * getEnum(2) returns STOP, and getEnum(4) returns null.
	 */
	public static EnumServiceType getEnum(int value){
		EnumServiceType[] edt = EnumServiceType.values();
		for(int i = 0; i < edt.length; i++){
			if(edt[i].getValue()==value){
				return edt[i];
			}
		}
		return null;
	}
}
