/*
 * Lists the kinds of in-app view targets, each with a numeric code, a description and a URL prefix
 * for that target; getEnum turns a code back into its type.
 */
package com.zaltetec.reader.util;

public enum EnumViewObjectType {

	/**
	 * BLANK, code 0, stands for an empty target and is the only constant with an empty URL prefix.
	 */
	BLANK(0,"空对象",""),
	BOOK(1,"书详情","sample://books.example/book/"),
	SPECIAL(2,"专题","sample://books.example/special/"),
	AUTHOR(3,"作者","sample://books.example/author/"),
	BOOK_LIST(4,"书列表","sample://books.example/book_list/"),
	BOOK_PACKAGE(5,"书包","sample://books.example/book_package/"),
	BOOK_PACKAGE_LIST(6,"书包列表","sample://books.example/book_package_list/"),
	ADWARE(7,"投放广告","sample://books.example/adware/"),
	ADVIEW(8,"插屏广告","sample://books.example/adview/"),
	BOOK_STORE(9,"书库","sample://books.example/book_store/"),
	LIMIT_FREE(10,"限免","sample://books.example/limit_free/"),
	VIP(11,"会员作品页","sample://books.example/vip/"),
	WEB_VIEW(12,"网页","sample://books.example/web_view/"),
	PAY(13,"充值页","sample://books.example/pay/");
	
	private int value;
	private String desc;
	private String urlProtocol;
	
	private EnumViewObjectType(int value,String desc,String urlProtocol){
		this.value = value;
		this.desc = desc;
		this.urlProtocol = urlProtocol;
	}
	
	public String getDesc() {
		return desc;
	}

	public int getValue() {
		return value;
	}

	public String getUrlProtocol() {
		return urlProtocol;
	}

	/**
	 * Returns the first type whose code equals value, or null when none does, so 13 gives PAY and
	 * 14 gives null.
	 */
	public static EnumViewObjectType getEnum(int value){
		EnumViewObjectType[] types = EnumViewObjectType.values();
		for(EnumViewObjectType type : types){
			if(type.getValue() == value){
				return type;
			}
		}
		return null;
	}
}
