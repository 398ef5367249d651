/*
 * Global constants: the database name and site type, the reader's text-area offsets shared between
 * classes, and the server base URLs. The URLs are read from system properties on each call and
 * fall back to built-in defaults.
 */
package com.zaltetec.reader.common;

import com.zaltetec.reader.dic.EnumSiteType;

/**
 * 全局常量
 */
public class Constants {

    /** 本地数据库文件名 */
    public static final String ANDROID_DB_NAME = "xiandu.db";

    /** 当前站点 */
    public static final EnumSiteType SITE_TYPE = EnumSiteType.XIAN_DU;

    /**
     * 阅读页正文区域相对页面的偏移（像素），由 BaseReadFragmentSuper.setSize 设置，
     * Page 判断点击图片时使用
     */
    public static int offx;
    /**
     * Both offsets start at 0 until the reader sets them.
     */
    public static int offy;

    /**
     * 服务器地址。系统属性 reader.server / reader.web / reader.pay 可把它们指向别的主机（如本机的替身服务器）。
     */
    public static String serverUrl() {
        // Read again on every call, so a property set at runtime changes every later request URL.
        return System.getProperty("reader.server", "http://203.0.113.10:8087/ios");
    }

    /** 移动站（广告落地页、分享页） */
    public static String webUrl() {
        return System.getProperty("reader.web", "http://m.bookapp.example");
    }

    /** 支付下单站 */
    public static String payUrl() {
        return System.getProperty("reader.pay", "https://m.books.example");
    }
}
