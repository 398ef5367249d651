/*
 * Site kinds with a code, a key, a label and an image string. XIAN_DU is the only constant, so
 * getEnum(1) returns it and every other code gives null.
 */
package com.zaltetec.reader.dic;

public enum EnumSiteType {


			XIAN_DU(1,"xiandu","闲读","");
		
		private int value;
		private String desc;
		private String name;
		private String img;
		
		EnumSiteType(int value, String desc,String name,String img){
			this.value = value;
			this.desc = desc;
			this.name = name;
			this.img = img;
		}
		
		public String getImg() {
			return img;
		}

		public String getDesc(){
			return this.desc;
		}
		
		public int getValue(){
			return this.value;
		}
		
		public static EnumSiteType getEnum(int value){
			EnumSiteType[] edt = EnumSiteType.values();
			for(int i = 0; i < edt.length; i++){
				if(edt[i].getValue()==value){
					return edt[i];
				}
			}
			return null;
		}
		
		/**
		 * Returns the third constructor argument, not the identifier that name() returns.
		 */
		public String getName(){
			return this.name;
		}
}
