/*
 * File cache for API response text, one file per request path. Absolute and relative URLs are
 * reduced to the same relative key, which is hashed to a file name under the app cache directory.
 * Reads happen on the caller's thread. Writes are queued onto one background thread and done by
 * StringFileCacheSaveTask, so they reach disk in the order put was called. clear deletes only
 * files picked by CachFileFilter.
 */
package com.zaltetec.reader.common.cache;

import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.util.FileUtil;
import com.zaltetec.reader.util.MD5;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import unnamed.CachFileFilter;
import unnamed.StringFileCacheSaveTask;

/**
 * 接口返回文本的文件缓存。
 * 每个 key（接口地址）一个文件：应用缓存目录下的 <md5(相对地址)>.cach。
 * 写入在后台单线程中由 StringFileCacheSaveTask 完成，已存在的文件不会被覆盖。
 */
public class StringFileCache {

    /** 服务器地址中接口路径的前缀，如 http://host:port/ios/1/book/3 的 /ios */
    private static final String API_PATH = "/ios";

    /**
     * Suffix that marks this cache's files.
     */
    private static final String CACHE_FILE_SUFFIX = ".cach";

    private static StringFileCache instance;

    /**
     * A single thread means saves never run at the same time and finish in the order they were
     * queued.
     */
    private final ExecutorService saveExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "StringFileCache");
            // 后台写缓存不阻止进程退出
            thread.setDaemon(true);
            return thread;
        }
    });

    private StringFileCache() {
    }

    /**
     * Synchronized so two threads calling at once cannot build two caches with two save threads.
     */
    public static synchronized StringFileCache getInstance() {
        if (instance == null) {
            instance = new StringFileCache();
        }
        return instance;
    }

    /**
     * key 对应的缓存文件路径
     */
    public static String resolveCachePath(StringFileCache cache, String key) {
        return cache.getCacheDir().getAbsolutePath() + File.separator + MD5.MD5(toRelativeKey(key)) + CACHE_FILE_SUFFIX;
    }

    /**
     * 读取缓存，没有时返回 null
     */
    public String get(String key) {
        // A null key has no file and reads as no cache.
        if (key == null) {
            return null;
        }
        return FileUtil.readFromFile(resolveCachePath(this, key));
    }

    /**
     * 在后台写入缓存；content 为 null 时不写
     */
    public void put(String key, String content) {
        // Nothing is queued for a null key or null content.
        if (key == null || content == null) {
            return;
        }
        // Returns at once; a get made right after may not see the content yet, because the write
        // happens later on the save thread.
        saveExecutor.execute(new StringFileCacheSaveTask(this, content, key));
    }

    /**
     * 删除全部缓存文件
     */
    public void clear() {
        // listFiles returns null when the directory cannot be read, which is handled below as
        // nothing to delete.
        File[] files = getCacheDir().listFiles(new CachFileFilter());
        if (files != null) {
            for (File file : files) {
                FileUtil.deleteFile(file);
            }
        }
    }

    private File getCacheDir() {
        // Depends on ReaderApplication.onCreate having run; before that getInstance returns null.
        return ReaderApplication.getInstance().getCacheDir();
    }

    /**
     * 绝对地址和相对地址统一成相对地址：
     * "http://host:port/ios/1/book/3" 与 "/1/book/3" 得到同一个 key "/1/book/3"
     */
    static String toRelativeKey(String url) {
        // Trimmed so surrounding spaces do not give a different key.
        String key = url.trim();
        int schemeEnd = key.indexOf("://");
        if (schemeEnd >= 0) {
            int pathStart = key.indexOf('/', schemeEnd + 3);
            key = pathStart >= 0 ? key.substring(pathStart) : "/";
            if (key.startsWith(API_PATH + "/")) {
                key = key.substring(API_PATH.length());
            }
        }
        return key;
    }
}
