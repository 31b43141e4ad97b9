package com.ms.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 加密解密相关工具类
 */
public final class EncryptUtils {

    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private EncryptUtils() {
    }

    /**
     * MD5 加密
     *
     * @param data 明文字符串
     * @return 16 进制大写密文
     */
    public static String encryptMD5ToString(final String data) {
        if (data == null || data.length() == 0) return "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return bytes2HexString(md.digest(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * RSA 加密
     *
     * @param data           明文
     * @param key            密钥（公钥为 X.509 编码，私钥为 PKCS#8 编码）
     * @param isPublicKey    是否是公钥
     * @param transformation 如 RSA/ECB/PKCS1Padding
     * @return 密文，失败返回 null
     */
    public static byte[] encryptRSA(final byte[] data,
                                    final byte[] key,
                                    final boolean isPublicKey,
                                    final String transformation) {
        return rsaTemplate(data, key, isPublicKey, transformation, true);
    }

    /**
     * RSA 解密
     *
     * @param data           密文
     * @param key            密钥（公钥为 X.509 编码，私钥为 PKCS#8 编码）
     * @param isPublicKey    是否是公钥
     * @param transformation 如 RSA/ECB/PKCS1Padding
     * @return 明文，失败返回 null
     */
    public static byte[] decryptRSA(final byte[] data,
                                    final byte[] key,
                                    final boolean isPublicKey,
                                    final String transformation) {
        return rsaTemplate(data, key, isPublicKey, transformation, false);
    }

    private static byte[] rsaTemplate(final byte[] data,
                                      final byte[] key,
                                      final boolean isPublicKey,
                                      final String transformation,
                                      final boolean isEncrypt) {
        if (data == null || data.length == 0 || key == null || key.length == 0) {
            return null;
        }
        try {
            Key rsaKey;
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            if (isPublicKey) {
                rsaKey = keyFactory.generatePublic(new X509EncodedKeySpec(key));
            } else {
                rsaKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(key));
            }
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, rsaKey);
            // 按密钥长度分段处理，PKCS1 填充加密时每段少 11 字节
            int maxLen = (((RSAKey) rsaKey).getModulus().bitLength() + 7) / 8;
            if (isEncrypt && transformation.toLowerCase().endsWith("pkcs1padding")) {
                maxLen -= 11;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += maxLen) {
                out.write(cipher.doFinal(data, offset, Math.min(maxLen, data.length - offset)));
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String bytes2HexString(final byte[] bytes) {
        if (bytes == null) return "";
        char[] ret = new char[bytes.length << 1];
        for (int i = 0, j = 0; i < bytes.length; i++) {
            ret[j++] = HEX_DIGITS[bytes[i] >>> 4 & 0x0f];
            ret[j++] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(ret);
    }
}
