/*
 * Ten shelf layout kinds in which Layout_N carries code N, matching its ordinal, plus a
 * description string.
 */
package com.zaltetec.reader.dic;

public enum EnumShelfLayoutType {
	Layout_0(0, ""),
	Layout_1(1, ""),
    Layout_2(2, ""),
    Layout_3(3, ""),
    Layout_4(4, ""),
    Layout_5(5, ""),
    Layout_6(6, ""),
    Layout_7(7, ""),
    Layout_8(8, ""),
    Layout_9(9, ""),
	;
	
	private int value;
	private String des;
	
	private EnumShelfLayoutType(int value, String des){
		this.value=value;
		this.des=des;
	}
	
	/**
	 * Returns the constant with the given code, so getEnum(3) gives Layout_3; codes outside 0 to 9
	 * give null.
	 */
	public static EnumShelfLayoutType getEnum(int value){
		for(EnumShelfLayoutType type : EnumShelfLayoutType.values()){
			if(type.getValue() == (value)){
				return type;
			}
		}
		return null;
	}

	public int getValue() {
		return value;
	}

	public String getDes() {
		return des;
	}
}
