package com.zaltetec.reader.util;

import android.util.Log;

/**
 * 日志输出，消息为 null 时输出 "null"（android.util.Log 不接受 null 消息）
 */
public class LogUtil {

    public static void logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
