package com.zalrivio.lib.utils;

/**
 * RSA工具：用Base64编码的公钥解密（数据由对应的私钥加密）。
 */
public final class RsaUtils {

    private RsaUtils() {
    }

    public static byte[] decryptByPublicKey(byte[] data, String publicKey) {
        return CryptoUtil.crypt(data, Base64.decode(publicKey), true, "RSA/ECB/PKCS1Padding");
    }
}
