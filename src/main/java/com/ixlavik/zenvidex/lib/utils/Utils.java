package com.ixlavik.zenvidex.lib.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 13位的标签：当前时间的毫秒数。
     */
    public static String generate13Label() {
        String label = String.valueOf(System.currentTimeMillis());
        while (label.length() < 13) {
            label = "0" + label;
        }
        return label;
    }

    public static byte[] toByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = is.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
