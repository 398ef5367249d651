/*
 * Describes the selectable site group: each constant carries a byte code, a label, a home page
 * key, an APK key and a domain, and getEnum finds the constant for a code.
 */
package com.zaltetec.reader.dic;

/**
 * 站点选择类型
 */
public enum EnumBookGroupType {
    /**
     * The only constant, with code 2.
     */
    FEMALE((byte) 2, "书苑", "bookhub", "ruochu_android_version_apk", "bookhub");
    private byte value;
    private String desc;
    private String homePage;
    private String androidApk;
    private String domain;
    private EnumBookGroupType(byte value, String desc, String homePage, String androidApk, String domain){
        this.value = value;
        this.desc = desc;
        this.homePage = homePage;
        this.androidApk = androidApk;
        this.domain = domain;
    }
    public String getDesc() {
        return this.desc;
    }
    public byte getValue(){
        return this.value;
    }
    /**
     * Linear search by code, where the int argument is compared with the byte value; getEnum(2)
     * gives FEMALE and any other number, such as 1, gives null.
     */
    public static EnumBookGroupType getEnum(int value){
        EnumBookGroupType[] types = EnumBookGroupType.values();
        for(int i = 0; i < types.length; i++){
            if(types[i].getValue() == value){
                return types[i];
            }
        }
        return null;
    }
    public String getDomain() {
        return domain;
    }
    
    public String getAndroidApk() {
        return androidApk;
    }
    
    public String getHomePage() {
        return homePage;
    }
    
}
