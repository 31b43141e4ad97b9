package com.zalrivio.lib.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付库的通用工具
 */
public final class Utils {

    private Utils() {
    }

    public static String md5(String text) {
        try {
            return md5(text.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 小写十六进制的MD5。
     */
    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 13位的标签：当前时间的毫秒数。
     */
    public static String generate13Label() {
        return com.ixlavik.zenvidex.lib.utils.Utils.generate13Label();
    }

    /**
     * JSON对象的第一层键值（嵌套的对象、数组为其JSON文本）。
     */
    public static Map<String, Object> jsonStr2Map(String json) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = obj.get(key);
                map.put(key, value == JSONObject.NULL ? null
                        : (value instanceof JSONObject || value instanceof org.json.JSONArray) ? value.toString() : value);
            }
        } catch (Exception e) {
            LogUtil.e("Utils", "jsonStr2Map: " + e);
        }
        return map;
    }

    /**
     * 读出流的全部文本并关闭流；流为null或读失败时返回null。
     */
    public static String getInputStreamAsString(InputStream in, String charset) {
        if (in == null) {
            return null;
        }
        try {
            return new String(com.ixlavik.zenvidex.lib.utils.Utils.toByteArray(in), charset);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public static void copyStream(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
        }
    }

    /**
     * 把数据写入流并关闭流。
     */
    public static void saveStringAsOutputStream(OutputStream out, byte[] data) throws java.io.IOException {
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
