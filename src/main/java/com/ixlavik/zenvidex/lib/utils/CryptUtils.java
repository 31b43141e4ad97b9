package com.ixlavik.zenvidex.lib.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加解密，密钥取key的前8个字节（不足补0），密文为十六进制字符串
 */
public class CryptUtils {

    private Cipher encryptCipher;
    private Cipher decryptCipher;

    public CryptUtils(String strKey) {
        try {
            Key key = getKey(strKey.getBytes("UTF-8"));
            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);
            decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        } catch (Exception e) {
            encryptCipher = null;
            decryptCipher = null;
        }
    }

    /**
     * 加密为十六进制密文，失败返回null
     */
    public String encrypt(String strIn) {
        if (encryptCipher == null || strIn == null) {
            return null;
        }
        try {
            return byteArr2HexStr(encryptCipher.doFinal(strIn.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解密十六进制密文，失败返回null
     */
    public String decrypt(String strIn) {
        if (decryptCipher == null || strIn == null) {
            return null;
        }
        try {
            return new String(decryptCipher.doFinal(hexStr2ByteArr(strIn)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static Key getKey(byte[] arrBTmp) {
        byte[] arrB = new byte[8];
        for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
            arrB[i] = arrBTmp[i];
        }
        return new SecretKeySpec(arrB, "DES");
    }

    private static String byteArr2HexStr(byte[] arrB) {
        StringBuilder sb = new StringBuilder(arrB.length * 2);
        for (byte b : arrB) {
            int v = b & 0xff;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    private static byte[] hexStr2ByteArr(String strIn) {
        int len = strIn.length() / 2;
        byte[] arrOut = new byte[len];
        for (int i = 0; i < len; i++) {
            arrOut[i] = (byte) Integer.parseInt(strIn.substring(i * 2, i * 2 + 2), 16);
        }
        return arrOut;
    }
}
