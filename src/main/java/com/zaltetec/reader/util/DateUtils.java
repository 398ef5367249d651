/*
 * Formats and parses dates with SimpleDateFormat under Locale.CHINA, turning null or unparsable
 * input into "" or null instead of throwing.
 */
package com.zaltetec.reader.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与解析
 */
public class DateUtils {

    /**
     * date 为 null 时返回 ""
     */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter per call, because SimpleDateFormat keeps mutable state and cannot be
        // shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * yyyy-MM-dd；date 为 null 时返回 ""
     */
    public static String getDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * 文本为空或不符合 pattern 时返回 null
     */
    public static Date parse(String str, String pattern) {
        if (StringUtil.strIsNull(str) || pattern == null) {
            return null;
        }
        try {
            // The formatter is lenient by default, so an out-of-range field such as month 13 rolls
            // into the next year rather than failing; text the pattern cannot read throws
            // ParseException, which becomes null.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
