/*
 * Book categories, each pairing a numeric code with a label text and a drawable resource, plus two
 * fixed groupings of the constants. Lookups turn a code or a label back into a constant by a
 * linear scan over values().
 */
package com.zaltetec.reader.dic;

import com.zaltetec.reader.R;
import com.zaltetec.reader.util.StringUtil;

public enum EnumBookSortType {
	/**
	 * 4 都市异能，6 玄幻奇幻，1 悬疑推理，7 武侠修真，9 游戏竞技，5 军事历史，10 科幻时空，16 浪漫同人
	 */

	CITY(4,"都市异能",R.drawable.dushi),
	FANTASY(6, "玄幻奇幻",R.drawable.xuanhuan),
	SUSPENSE(1,"悬疑推理",R.drawable.xuanyi),
	GOD(7,"武侠修真",R.drawable.wuxia),
	GAME(9,"游戏竞技",R.drawable.youxijingji),
	MILITARY(5,"军事历史",R.drawable.junshilishi),
	FICTION(10,"科幻时空",R.drawable.kehuanshikong),
	COLLEAGUE(16,"浪漫同人",R.drawable.langmantongren),
	
	LOVE_MODERN(20,"现代言情",R.drawable.xiandaiyanqing),
	LOVE_ANCIENT(21,"古代言情",R.drawable.gudaiyanqing),
	SUPERNATURAL(26,"灵异鬼怪",R.drawable.lingyiguiguai),
	IMMORTAL(27,"玄幻仙侠",R.drawable.xuanhuanxianxia)
	;
	
	/**
	 * Together maleSorts and femaleSorts hold each of the twelve constants exactly once, eight in
	 * the first and four in the second, in declaration order.
	 */
	public static EnumBookSortType[] maleSorts = new EnumBookSortType[]{CITY,FANTASY,SUSPENSE,GOD,GAME,MILITARY,FICTION,COLLEAGUE};
	public static EnumBookSortType[] femaleSorts = new EnumBookSortType[]{LOVE_MODERN,LOVE_ANCIENT,SUPERNATURAL,IMMORTAL};
	
	
	private int value;
	private String desc;
	private int imgResouceId;

	EnumBookSortType(int value, String desc, int imgResouceId) {
		this.value = value;
		this.desc = desc;
		this.imgResouceId = imgResouceId;
	}

	public String getDesc() {
		return this.desc;
	}

	public int getValue() {
		return this.value;
	}
	
	public int getImgResouceId(){
		return this.imgResouceId;
	}

	/**
	 * Matches the label text exactly and returns its code. An unmatched or null label gives 0,
	 * which no constant uses, so callers can test for 0. Example: "科幻时空" gives 10.
	 */
	public static int getValueByDesc(String desc) {
		int tempValue = 0;
		EnumBookSortType[] vals = EnumBookSortType.values();
		for (int i = 0; i < vals.length; i++) {
			if (vals[i].desc.equals(desc)) {
				tempValue = vals[i].value;
				break;
			}
		}
		return tempValue;
	}

	/**
	 * Returns null for codes with no constant, such as 2 or 8.
	 */
	public static EnumBookSortType getEnum(int value) {
		EnumBookSortType[] edt = EnumBookSortType.values();
		for (int i = 0; i < edt.length; i++) {
			if (edt[i].getValue() == value) {
				return edt[i];
			}
		}
		return null;
	}

	public String getName() {
		return this.name();
	}
	/**
	 * Despite its name this compares against the label text, not name(). getEnumByName("都市异能")
	 * returns CITY, while getEnumByName("CITY") returns null. Input that StringUtil.strIsNull
	 * flags also gives null.
	 */
	public static EnumBookSortType getEnumByName(String name){
		EnumBookSortType[] edt = EnumBookSortType.values();
		if(!StringUtil.strIsNull(name)){
			for (int i = 0; i < edt.length; i++) {
				if (edt[i].getDesc().equals(name)) {
					return edt[i];
				}
			}
		}
		return null;
	}

}
