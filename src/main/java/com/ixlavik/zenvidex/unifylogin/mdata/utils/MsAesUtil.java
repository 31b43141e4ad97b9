/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, exchanging ciphertext as
 * Base64 text. The key is derived once, in the static initializer, from the consumer secret held
 * by UnifyLoginCache, so that cache must be filled before this class is first used. Both methods
 * share that key and the fixed IV, so only text produced by encrypt can be read back by decrypt.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MsAesUtil {
    private static final String KEY_ALGORITHM = "AES";
    private static final String CIPHER_ECB_PKCS5 = "AES/CBC/PKCS5Padding";
    private static final String IV_PARAMETER = "ed16b1f8a9e648d4";
    /**
     * Stays null when the consumer secret is empty; both methods then fail inside their try blocks
     * and return null.
     */
    private static byte[] _KEY;
    static {
        String consumerSecret = UnifyLoginCache.get().getConsumerSecret();
        if(!TextUtils.isEmpty(consumerSecret)){
            // The key text is always 16 characters: longer secrets are cut to their first 16, and
            // shorter ones are right-padded with '0', so "abc" becomes "abc" followed by thirteen
            // zeros.
            if (consumerSecret.length()>=16) {
                try {
                    _KEY = consumerSecret.substring(0, 16).getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else{
                int fillNumber = 16-consumerSecret.length();
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(consumerSecret);
                for(int i=0;i<fillNumber;i++){
                    stringBuffer.append("0");
                }
                try {
                    _KEY = stringBuffer.toString().getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 加密数据
     *
     * @param content
     *            待加密数据
     * @return
     */
    public static String encrypt(String content) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(_KEY, KEY_ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(IV_PARAMETER.getBytes()); // 使用CBC模式，需要一个向量iv，可增加加密算法的强度
            // 创建密码器
            Cipher cipher = Cipher.getInstance(CIPHER_ECB_PKCS5);
            // 初始化
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            byte[] result = cipher.doFinal(content.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 output on a single line; any failure is printed and
            // reported as a null return.
            return Base64.encodeToString(result,Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * AES解密
     *
     * @param content
     *            待解密内容
     * @return 解密后的内容
     */
    public static String decrypt(String content) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(_KEY, KEY_ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(IV_PARAMETER.getBytes());
            // 创建密码器
            Cipher cipher = Cipher.getInstance(CIPHER_ECB_PKCS5);
            // 初始化
            cipher.init(Cipher.DECRYPT_MODE, keySpec,iv);
            // Input must be Base64 of ciphertext from encrypt; malformed input or a different key
            // makes the method return null instead of throwing.
            byte[] result = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
