package com.zalrivio.android.alipay;

import com.zalrivio.lib.utils.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单的RSA签名（SHA1withRSA，私钥为PKCS8的Base64）。
 */
final class RsaSigner {

    private RsaSigner() {
    }

    static String sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot sign: " + e, e);
        }
    }
}
