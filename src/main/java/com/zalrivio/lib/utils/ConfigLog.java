package com.zalrivio.lib.utils;

import java.nio.charset.Charset;

/**
 * 用一个键对本地保存的配置文本做简单的可逆加密（逐字节与键异或后Base64）。
 * encode/decode与encrypt/decrypt相同。
 */
public class ConfigLog {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final byte[] key;

    public ConfigLog(String key) {
        this.key = key.getBytes(UTF8);
    }

    private byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    public String encrypt(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encode(xor(text.getBytes(UTF8)));
    }

    /**
     * 解密，text为null或不是本类加密的文本时返回null。
     */
    public String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(xor(Base64.decode(text)), UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String encode(String text) {
        return encrypt(text);
    }

    public String decode(String text) {
        return decrypt(text);
    }
}
