/*
 * Regex checks for email, mobile, landline and password input. All of them except the password
 * trim surrounding whitespace before matching.
 */
package com.zaltetec.reader.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class Validation {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /** 中国大陆手机号：1 开头共 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 固定电话：可带区号（0 开头 3～4 位，可用 - 分隔），号码 7～8 位 */
    private static final Pattern LANDLINE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");

    /** 密码：6～16 位，字母、数字或英文符号，不含空格 */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,16}$");

    public static boolean emailCheck(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean mobileCheck(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean pwdCheck(String pwd) {
        // The password is not trimmed, so a leading or trailing space fails, because space (0x20)
        // is outside 0x21 to 0x7E.
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }

    /**
     * 电话号码：手机号或固定电话
     */
    public static boolean telCheck(String tel) {
        if (tel == null) {
            return false;
        }
        String t = tel.trim();
        // The mobile check runs first. For example, "010-12345678" fails MOBILE and then matches
        // LANDLINE with area code 010.
        return MOBILE.matcher(t).matches() || LANDLINE.matcher(t).matches();
    }
}
