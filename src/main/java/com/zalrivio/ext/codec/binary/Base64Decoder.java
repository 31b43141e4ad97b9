package com.zalrivio.ext.codec.binary;

/**
 * Base64解码（忽略换行）。
 */
public class Base64Decoder {

    public byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
