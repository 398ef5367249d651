/*
 * Maps numeric server result codes 1 to 11 to result types with a short description, and gives
 * user-facing messages for some of them.
 */
package com.zaltetec.reader.util;

public enum EnumResultType {

	NOLOGIN(1,"未登录"),
	NOACTIVE(2,"未激活"),
	TOOFAST(3,"操作太快"),
	SHUTUP(4,"被禁言"),
	NOMONEY(5,"余额不足"),
	DOING(6,"正在进行中"),
	DONE(7,"已抢完"),
	UMPAY_TOO_FAST(8,"umpay充值太快"),
	NOTHING(9,"内容为空"),
	NOOBJECT(10,"不存在"),
	NORIGHT(11,"无权限");
	
	private int value;
	private String desc;
	
	private EnumResultType(int value,String desc){
		this.value = value;
		this.desc = desc;
	}
	
	public String getDesc() {
		return desc;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Scans the constants in order and returns null for a code that has no constant.
	 */
	public static EnumResultType getEnum(int value){
		EnumResultType[] types = EnumResultType.values();
		
		for(int i = 0; i < types.length;i++){
			if(types[i].getValue() == value){
				return types[i];
			}
		}
		return null;
	}
	
	/**
	 * Only NOACTIVE, TOOFAST, SHUTUP, NOLOGIN and NORIGHT have a message; other types and unknown
	 * codes give "".
	 */
	public static String getHumanDesc(int value){
		EnumResultType type = EnumResultType.getEnum(value);
		if(type == null){
			return "";
		}
		String result = "";
		switch(type){
			case NOACTIVE:
				result = "您的账户尚未激活";
				break;
			case TOOFAST:
				result = "发的太快啦";
				break;
			case SHUTUP:
				result = "您的账户已被禁言";
				break;
			case NOLOGIN:
				result = "您还没有登录";
				break;
			case NORIGHT:
				result = "您没有权限";
				break;
			default:
		}
		return result;
	}
}
