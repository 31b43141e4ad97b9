package com.zalrivio.lib.utils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用RSA公钥（X.509编码）分块加密或解密。
 */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    public static byte[] crypt(byte[] data, byte[] publicKey, boolean decrypt, String algorithm) {
        try {
            return doCrypt(data, publicKey, decrypt, algorithm);
        } catch (Exception e) {
            throw new IllegalArgumentException("RSA " + (decrypt ? "decrypt" : "encrypt") + " failed: " + e, e);
        }
    }

    private static byte[] doCrypt(byte[] data, byte[] publicKey, boolean decrypt, String algorithm) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(decrypt ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, key);
        int keyBytes = (((java.security.interfaces.RSAKey) key).getModulus().bitLength() + 7) / 8;
        int block = decrypt ? keyBytes : keyBytes - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }
}
