/*
 * Three groups, each with a code, a lowercase key in desc and a label in name, looked up by code.
 */
package com.zaltetec.reader.dic;

public enum EnumGroupType {

			BOY(1, "nanpin", "男频"),
			GIRL(2, "nvpin", "女频"),
			BOOK(3, "tushu", "图书"),
		;
		
		private int value;
		private String desc;
		private String name;
		
		EnumGroupType(int value, String desc, String name){
			this.value = value;
			this.desc = desc;
			this.name = name;
		}
		
		public String getDesc(){
			return this.desc;
		}
		
		public int getValue(){
			return this.value;
		}
		
		public static EnumGroupType getEnum(int value){
			EnumGroupType[] edt = EnumGroupType.values();
			for(int i = 0; i < edt.length; i++){
				if(edt[i].getValue()==value){
					return edt[i];
				}
			}
			return null;
		}
		
		/**
		 * Returns the constructor's third argument, not the identifier from name(): BOY.getName()
		 * is "男频", but BOY.name() is "BOY".
		 */
		public String getName(){
			return this.name;
		}
}
