/*
 * Encrypts and decrypts strings with RSA and PKCS1 padding through EncryptUtils, using a key that
 * is stored Base64-encoded in fileValue and decoded on every call.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.utils;

import android.util.Base64;

import com.ms.sdk.utils.EncryptUtils;

public class MsRsaUtil {
    private static byte[] fileValue;
    
    /**
     * 采用RSA对数据进行解密
     * 
     * @param content 待解密内容
     *            
     * @return 返回解密内容
     */
    public static String decrypt(String content) {
        return decrypt(Base64.decode(content,Base64.NO_WRAP));
    }

    private static String decrypt(byte[] data) {
        // The decrypted bytes become a String in the platform default charset.
        byte[] result = EncryptUtils.decryptRSA(data,Base64.decode(fileValue,Base64.NO_WRAP),true,"RSA/ECB/PKCS1Padding");
        return new String(result);
    }

    /**
     * 采用RSA加密数据
     * 
     * @param content 待加密内容
     *            
     * @return 返回加密内容
     */
    public static String encrypt(String content) {
        // Plaintext bytes come from the platform default charset.
        return encrypt(content.getBytes());
    }

    private static String encrypt(byte[] data) {
        // The output uses the URL-safe Base64 alphabet, with no line breaks and no trailing '='
        // padding.
        byte[] result = Base64.encode(EncryptUtils.encryptRSA(data,Base64.decode(fileValue,Base64.NO_WRAP),true,"RSA/ECB/PKCS1Padding"),Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return new String(result);
    }
}
