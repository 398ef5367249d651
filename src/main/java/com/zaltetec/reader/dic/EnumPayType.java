/*
 * Payment target kinds with codes 2, 4, 6, 41, 50, 70 and 71. getValue returns the type field, and
 * getEnum gives null for any other code.
 */
package com.zaltetec.reader.dic;

public enum EnumPayType {
	
	WRITING(2,"作品"),
	CHAPTER(4,"章节"),
	COMMENT(6,"评论"),
	REWARD(41, "打赏"),
	PRIZE(50, "奖品"),
	ADVIEW(70, "广告"),
	VIP(71, "会员"),
	;
	
	/**
	 * These fields are package-private and not final, so classes in this package can read and
	 * reassign type and desc directly.
	 */
	int type;
	String desc;
	
	EnumPayType(int type, String desc){
		this.type = type;
		this.desc = desc;
	}
	
	public String getDesc(){
		return this.desc;
	}
	
	public int getValue(){
		return this.type;
	}
	
	public static EnumPayType getEnum(int value){
		EnumPayType[] edt = EnumPayType.values();
		for(int i = 0; i < edt.length; i++){
			if(edt[i].getValue()==value){
				return edt[i];
			}
		}
		return null;
	}
}
