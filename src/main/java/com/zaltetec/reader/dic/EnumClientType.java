/*
 * Maps client platform kinds to small codes. The code is stored as a byte and widened to int by
 * getValue, so getEnum compares ints.
 */
package com.zaltetec.reader.dic;

public enum EnumClientType {
	PC((byte)1, "PC站"),
	WAP((byte)2, "WAP站"),
	ANDROID((byte)3, "ANDROID客户端"),
	IOS((byte)4, "ios客户端");
	
	private byte value;
	private String desc;
	
	EnumClientType(byte value, String desc){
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
	 * getEnum(3) gives ANDROID, and any code outside 1 to 4 gives null.
	 */
	public static EnumClientType getEnum(int value){
		EnumClientType[] edt = EnumClientType.values();
		for(int i = 0; i < edt.length; i++){
			if(edt[i].getValue()==value){
				return edt[i];
			}
		}
		return null;
	}
}
