package com.zalderix.ipg.leisure.sdk;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密（unifylogin合入后改用RSACrypt）
 */
class RSAUtils {

    static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, factory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
        return cipher.doFinal(data);
    }
}
