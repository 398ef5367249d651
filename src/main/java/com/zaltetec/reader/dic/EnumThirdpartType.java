/*
 * External party kinds with byte codes 1 to 6 and labels. getValue returns the byte itself, unlike
 * EnumClientType, which widens its code to int.
 */
package com.zaltetec.reader.dic;

public enum EnumThirdpartType {
	SINA((byte)1, "新浪"),
	TENCENT((byte)2, "腾讯"),
	ZHIFUBAO((byte)3, "支付宝"),
	QQ((byte)4, "qq"),
	BAIDU((byte)5, "百度"),
	WEIXIN((byte)6, "微信");
	
	private byte value;
	private String desc;
	
	EnumThirdpartType(byte value, String desc){
		this.value = value;
		this.desc = desc;
	}
	
	public String getDesc(){
		return this.desc;
	}
	
	public byte getValue(){
		return this.value;
	}
	
	/**
	 * Takes a byte, so an int code needs a cast. getEnum((byte)6) gives WEIXIN, and any code
	 * outside 1 to 6 gives null.
	 */
	public static EnumThirdpartType getEnum(byte value){
		EnumThirdpartType[] edt = EnumThirdpartType.values();
		for(int i = 0; i < edt.length; i++){
			if(edt[i].getValue()==value){
				return edt[i];
			}
		}
		return null;
	}
}
