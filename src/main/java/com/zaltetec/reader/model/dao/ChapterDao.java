/*
 * Stores chapter text as files at caller-given paths, passing reads and writes to FileUtil. Save
 * failures reach the caller as an IOException, while delete failures are only logged.
 */
package com.zaltetec.reader.model.dao;

import com.zaltetec.reader.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 *   文件存取
 */
public class ChapterDao {

    /**
     * 保存内容到文件
     */
    public static boolean saveContent(String content, String path) throws IOException {
        // Returns FileUtil's boolean result unchanged.
        return  FileUtil.saveFile(path, content);
    }

    public static String getContent(String path) {
        return FileUtil.readFromFile(path);
    }

    /**
     * Any exception from the delete is printed and swallowed, so callers get no failure signal.
     */
    public static void delFile(String path){
        try {
            FileUtil.deleteFile(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
