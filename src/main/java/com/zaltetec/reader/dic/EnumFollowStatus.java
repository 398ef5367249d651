/*
 * Maps follow states to the byte codes -1, 0 and 2 and back.
 */
package com.zaltetec.reader.dic;

/**
 * 我的收藏的状态
 */
public enum EnumFollowStatus {
    DELETED((byte) -1, "删除"),
    NORMAL((byte) 0, "在读(接受更新)"),
    READED((byte) 2, "在读(不接受更新)");
    
    private byte value;
    private String desc;
    private EnumFollowStatus(byte value, String desc){
        this.value = value;
        this.desc = desc;
    }
    public String getDesc() {
        return this.desc;
    }
    public byte getValue(){
        return this.value;
    }
    
    /**
     * Code 1 has no constant, so getEnum((byte) 1) returns null, as does any other unlisted byte.
     */
    public static EnumFollowStatus getEnum(byte value){
        EnumFollowStatus[] types = EnumFollowStatus.values();
        for(int i = 0; i < types.length; i++){
            if(types[i].getValue() == value){
                return types[i];
            }
        }
        return null;
    }
}
