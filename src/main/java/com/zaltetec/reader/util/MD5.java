/*
 * Hashes text to a lowercase hex MD5 digest, encoding with UTF-8 and treating null as the empty
 * string.
 */
package com.zaltetec.reader.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5 {

    /**
     * UTF-8 文本的 MD5，32 位小写十六进制；null 按 "" 计算
     */
    public static String MD5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((str == null ? "" : str).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Mask to 0..255 because Java bytes are signed; without it, byte 0xF0 would print
                // as "fffffff0".
                int v = b & 0xFF;
                if (v < 0x10) {
                    // Pad values below 16 so each byte takes two characters: 0x0a becomes "0a",
                    // and the 16-byte digest always gives 32 characters.
                    hex.append('0');
                }
                hex.append(Integer.toHexString(v));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform requires MD5 and UTF-8 support, so these cases are not expected
            // and are rethrown unchecked.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
