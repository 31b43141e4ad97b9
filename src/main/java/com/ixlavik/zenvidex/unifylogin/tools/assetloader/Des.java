package com.ixlavik.zenvidex.unifylogin.tools.assetloader;

import org.apache.commons.codec.binary.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES解密：密钥取key的前8个字节，密文为base64
 */
public class Des {

    public static String decode(String key, String data) throws Exception {
        byte[] keyBytes = new byte[8];
        byte[] raw = key.getBytes("UTF-8");
        System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, keyBytes.length));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
        return new String(cipher.doFinal(new Base64().decode(data)), "UTF-8");
    }
}
