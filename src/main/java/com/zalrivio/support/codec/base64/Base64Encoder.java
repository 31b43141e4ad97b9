package com.zalrivio.support.codec.base64;

/**
 * Base64编码（不换行）。
 */
public final class Base64Encoder {

    private Base64Encoder() {
    }

    public static String encodeToString(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
