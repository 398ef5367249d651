/*
 * Maps chapter kinds to the int codes 0 and 1 and back, and offers a preset selection that holds
 * only THANKS.
 */
package com.zaltetec.reader.dic;

/**
 * 章节类型
 */
public enum EnumChapterType {

    CHAPER(0, "章节"), 
    THANKS(1, "公告");
    /**
     * getSelTypes returns this same array on every call, so a change made by one caller is seen by
     * all callers.
     */
    private static EnumChapterType[] selTypes = new EnumChapterType[]{THANKS};
    private int value;
    private String desc;
    private EnumChapterType(int value, String desc){
        this.value = value;
        this.desc = desc;
    }
    public String getDesc() {
        return this.desc;
    }
    
    public static EnumChapterType[] getSelTypes() {
        return selTypes;
    }
    
    public int getValue(){
        return this.value;
    }
    /**
     * Returns null for any code other than 0 or 1.
     */
    public static EnumChapterType getEnum(int intro){
        EnumChapterType[] types = EnumChapterType.values();
        for(int i = 0; i < types.length; i++){
            if(types[i].getValue() == intro){
                return types[i];
            }
        }
        return null;
    }
    
}
