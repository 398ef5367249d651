package com.zaltetec.reader.business.home.views;

/**
 * 书架数据的表现形式
 */
public enum ShelfViewCreater_bak$EnumShelfLayoutType {
    Layout_0(0, ""),
    Layout_1(1, ""),
    Layout_2(2, ""),
    Layout_3(3, ""),
    Layout_4(4, ""),
    Layout_5(5, ""),
    Layout_6(6, "");

    private int value;
    private String des;

    ShelfViewCreater_bak$EnumShelfLayoutType(int _value, String _des) {
        this.value = _value;
        this.des = _des;
    }

    /**
     * Linear search on the numeric value. An unknown value returns null, which createView turns
     * into a null view.
     */
    public static ShelfViewCreater_bak$EnumShelfLayoutType getEnum(int value) {
        ShelfViewCreater_bak$EnumShelfLayoutType[] values = values();
        for (ShelfViewCreater_bak$EnumShelfLayoutType type : values) {
            if (type.getValue() == value) {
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
