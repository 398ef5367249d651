/*
 * Internal error codes with short lowercase text keys. getEnum maps a code back to its constant by
 * scanning values() and returns null for unknown codes.
 */
package com.zaltetec.reader.dic;

//错误码字典
public enum EnumErrorCodeType {

			NONE(0, "none"),
			NO_OBJECT(1, "no-object"),
			NO_LOGIN(2, "no-login"),
			PAY_NO_MONEY(3, "no-money"),//余额不足
			PAY_FAIL(4, "buy-fail"),//购买失败
			PAY_NEED(5, "buy-need"),//需要购买
			DOWNLOAD_CHAPTER_CONTENT_ERROR(41,"download_chapter_content_error"),
			CHECK_CHAPTER_CONTENT_ERROR(42,"check_chapter_content_error"),
		;
		
		private int value;
		private String desc;
		
		EnumErrorCodeType(int value, String desc){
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
		 * Only 0 to 5, 41 and 42 resolve, so getEnum(6) gives null. getEnum(0) gives NONE, so a
		 * null result and NONE are distinct outcomes.
		 */
		public static EnumErrorCodeType getEnum(int value){
			EnumErrorCodeType[] edt = EnumErrorCodeType.values();
			for(int i = 0; i < edt.length; i++){
				if(edt[i].getValue()==value){
					return edt[i];
				}
			}
			return null;
		}
}
