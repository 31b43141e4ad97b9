package com.dorvevio.unifyhelper.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Utils {

    /**
     * 字符串的MD5（32位小写十六进制）
     */
    public static String getMD5String(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(source).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
