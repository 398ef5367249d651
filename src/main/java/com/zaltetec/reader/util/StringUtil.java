/*
 * String helpers for blank checks, lenient integer parsing, cleaning chapter HTML into
 * newline-separated paragraphs, and relative-time labels for dates.
 */
package com.zaltetec.reader.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * null 或只含空白时为空
     */
    public static boolean strIsNull(String str) {
        // trim removes only characters up to U+0020, so a string made only of full-width spaces
        // does not count as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean strNotNull(String str) {
        return !strIsNull(str);
    }

    /**
     * 转成 int，null 或不是整数时返回 0
     */
    public static int str2Int(String str) {
        if (strIsNull(str)) {
            return 0;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 42 " gives 42. A value outside the int
            // range throws and gives 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 整理章节正文：去掉 HTML 标签（段落和换行标签变成换行）、还原常见实体，
     * 每段去掉首尾空白（含全角空格），去掉空段，段落之间用 "\n" 分隔。
     * 再次整理结果不会改变它；null 返回 ""。
     */
    public static String dealChapterContent(String content) {
        if (content == null) {
            return "";
        }
        // \r\n must be replaced before a lone \r, or each Windows line break would become two
        // newlines.
        String text = content.replace("\r\n", "\n").replace('\r', '\n');
        text = text.replaceAll("(?i)<br\\s*/?>", "\n");
        text = text.replaceAll("(?i)</?p(\\s[^>]*)?>", "\n");
        // Paragraph and break tags become newlines before all other tags are stripped. In the
        // reverse order the paragraph breaks would be lost.
        text = text.replaceAll("<[^>]+>", "");
        text = text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
        String[] paragraphs = text.split("\n");
        StringBuilder builder = new StringBuilder();
        for (String paragraph : paragraphs) {
            // \s does not match the full-width space or the no-break space, so both are listed
            // explicitly.
            String p = paragraph.replaceAll("^[\\s\\u3000\\u00A0]+|[\\s\\u3000\\u00A0]+$", "");
            if (p.length() == 0) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(p);
        }
        return builder.toString();
    }

    /**
     * 距现在的时间：刚刚、N分钟前、N小时前、N天前，30 天以上显示日期
     */
    public static String showTime(Date date) {
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // A date in the future gives a negative diff and so shows "刚刚".
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return (diff / MINUTE) + "分钟前";
        } else if (diff < DAY) {
            return (diff / HOUR) + "小时前";
        } else if (diff < 30 * DAY) {
            return (diff / DAY) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
