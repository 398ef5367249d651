/*
 * Static entry points for cached response text, keyed by request address, each passing straight
 * through to the StringFileCache singleton.
 */
package com.zaltetec.reader.common.cache;

/**
 * 接口返回文本的缓存入口，key 为接口地址（相对或绝对地址都可以）
 */
public class StringHelper {

    /**
     * 没有缓存时返回 null
     */
    public static String loadCacheString(String key) {
        return StringFileCache.getInstance().get(key);
    }

    /**
     * 缓存内容（后台写入）；content 为 null 时不缓存
     */
    public static void saveCacheString(String content, String key) {
        // put takes key then content, the reverse of this method's own parameter order.
        StringFileCache.getInstance().put(key, content);
    }

    /**
     * 清除全部缓存
     */
    public static void deleteCache() {
        StringFileCache.getInstance().clear();
    }
}
