package com.zaltetec.reader.business.home.adapter;

public enum BookArrayAdapterNew$EnumBookArrayLayoutType {

    /**
     * value equals the ordinal and is what getEnum matches on. The adapter switches on the
     * constant itself.
     */
    LAYOUT_0(0, "短长广告封面，单行2个广告封面"),
    LAYOUT_1(1, "左封面，右文字"),
    LAYOUT_2(2, "一个现实左封面，友文字；剩余现实纯文本"),
    LAYOUT_3(3, "封面网格，单行4个封面"),
    LAYOUT_4(4, "封面网格，单行3个封面");

    private int value;
    private String des;

    private BookArrayAdapterNew$EnumBookArrayLayoutType(int v, String d) {
        this.value = v;
        this.des = d;
    }

    public int getValue() {
        return this.value;
    }

    public String getDes() {
        return this.des;
    }

    /**
     * This scans all constants in order and returns null for an unmatched value, e.g. getEnum(5).
     */
    public static BookArrayAdapterNew$EnumBookArrayLayoutType getEnum(int value) {
        BookArrayAdapterNew$EnumBookArrayLayoutType[] types = values();
        int length = types.length;

        for (int index = 0; index < length; index++) {
            BookArrayAdapterNew$EnumBookArrayLayoutType e = types[index];
            if (e.getValue() == value) {
                return e;
            }
        }

        return null;
    }

}
