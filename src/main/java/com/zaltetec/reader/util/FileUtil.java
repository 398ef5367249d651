/*
 * File helpers for local paths: text is written and read as UTF-8, and deletion recurses into
 * directories. getCacheSize sums the app's internal and external cache directories through the
 * recursive getSize and renders the total with formatSize. Null paths are ignored or answered with
 * false or null, while saveFile lets I/O errors reach its caller.
 */
package com.zaltetec.reader.util;

import com.zaltetec.reader.application.ReaderApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件读写（文本一律 UTF-8）
 */
public class FileUtil {

    /**
     * 覆盖写入文本，父目录不存在时创建；content 为 null 时不写，返回 false
     */
    public static boolean saveFile(String path, String content) throws IOException {
        if (path == null || content == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the directory cannot be made, opening the stream below throws
            // FileNotFoundException, an IOException, to the caller.
            parent.mkdirs();
        }
        // false means truncate: an existing file is replaced, not appended to.
        OutputStream out = new FileOutputStream(file, false);
        try {
            out.write(content.getBytes("UTF-8"));
            out.flush();
        } finally {
            // Closed in finally so the descriptor is released even when write throws.
            out.close();
        }
        return true;
    }

    /**
     * 文件不存在或读取失败时返回 null
     */
    public static String readFromFile(String path) {
        if (!hasFile(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // Bytes are gathered whole and decoded once at the end, so a multi-byte UTF-8
            // character split across two 8 KB reads still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean hasFile(String path) {
        // isFile is false for directories and for missing paths, so both count as absent.
        return path != null && new File(path).isFile();
    }

    public static void mkdirs(String dirPath) {
        if (dirPath == null) {
            return;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void deleteFile(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    /**
     * 删除文件；目录连同其中内容一起删除
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // Children go first because File.delete fails on a non-empty directory; listFiles
            // gives null on an I/O error, and then only the final delete is tried.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 应用缓存目录（内部与外部，含图片缓存和接口缓存）的总大小，如 "0B"、"12.5KB"、"3.21MB"
     */
    public static String getCacheSize() {
        ReaderApplication app = ReaderApplication.getInstance();
        long size = getSize(app.getCacheDir());
        File externalCacheDir = app.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, and then only the
        // internal cache is counted.
        if (externalCacheDir != null) {
            size += getSize(externalCacheDir);
        }
        return formatSize(size);
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        // A directory contributes only the sizes of the files beneath it, not its own length; a
        // null listing counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatSize(long size) {
        // 900 gives "900B", 1536 gives "1.5KB" and 1048576 gives "1.00MB"; Locale.US keeps the dot
        // as decimal separator whatever the device locale.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024D);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024D * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024D * 1024 * 1024));
    }
}
