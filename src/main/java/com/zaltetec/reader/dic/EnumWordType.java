/*
 * Kinds of layout unit, each constant pairing an int code with a readable description; TEXT, code
 * 0, is the one constant declared.
 */
package com.zaltetec.reader.dic;

/**
 * 排版单元类型
 */
public enum EnumWordType {

    TEXT(0, "文字");

    private int value;
    private String desc;

    private EnumWordType(int value, String desc){
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getValue(){
        return this.value;
    }
}
