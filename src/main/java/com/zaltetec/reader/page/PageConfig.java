/*
 * Decides whether two adjacent characters must stay on the same line by mapping each to one of
 * seven classes and reading a fixed table. PageWorker uses it to move line breaks back and to find
 * the gaps where justification may add space.
 */
package com.zaltetec.reader.page;

public class PageConfig {
    // 行为前一个字符的类别，列为后一个字符的类别，true 表示两字符连排，不可在其间断开
    private static final boolean[][] Table = {
            {false, false, false, false, true, true, false},
            {false, true, true, false, true, true, false},
            {false, true, true, false, true, true, false},
            {true, true, true, true, true, true, true},
            {false, false, false, false, true, true, false},
            {false, true, true, false, true, true, false},
            {false, false, false, false, true, true, false}};

    public static boolean fusion(char a, char b) {
        // Rows use the first character's class and columns the second: fusion('a', 'b') reads
        // Table[1][1] = true. Row 3 is all true, so nothing breaks after an opening bracket.
        // Columns 4 and 5 are all true, so nothing breaks before closing punctuation, a space or a
        // period.
        return Table[charCategory(a)][charCategory(b)];
    }

    private static int charCategory(char c) {
        if ('\u4e00' <= c && c <= '\u9fbb')// 常用汉字
            return 0;
        if (('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z'))
            return 1;
        if ('0' <= c && c <= '9')
            return 2;
        if ("(<[{‘“〔［〈《「『【＜（〖｛".indexOf(c) > -1) // 左括号、左引号及书名号等
            return 3;
        if ("\n \"!),:;>]}\u00b7\u201d\u2019\u2236\u3000\u3001\u3002\u3009\u300b\u300d\u300f\u3011\u3015\u3017\uff01\uff02\uff09\uff0c\uff0e\uff1a\uff1b\uff1e\uff1f\uff3d\uff5d\u2026%".indexOf(c) > -1)// 右括号、右引号、空白及逗号句号冒号分号问号感叹号等
            return 4;
        if (".'".indexOf(c) > -1)// 与前面连排(如faster.)
            return 5;
        return 6; // 剩余字符
    }
}
