package com.calbedex.v2.utils;

import android.util.Base64;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.json.JSONArray;

/**
 * 心跳配置的解密：服务端用私钥分段加密（RSA/PKCS1），内容为 JSON 数组，每项一段的 Base64；
 * 各段解密后拼接再做 URL 解码。公钥来自 DlogSdkResourceLoader 的 heartbeat_public_key。
 */
public class RSAUtil {

    private static final String TAG = "Dsv2Trackstat";

    /**
     * @return 明文，失败时为 null
     */
    public static String decrypt(String data) {
        try {
            String publicKey = DlogSdkResourceLoader.getDefault(null).getHeartbeatPublicKey();
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            JSONArray blocks = new JSONArray(data);
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < blocks.length(); i++) {
                cipher.init(Cipher.DECRYPT_MODE, key);
                byte[] plain = cipher.doFinal(Base64.decode(blocks.getString(i), Base64.DEFAULT));
                result.append(new String(plain, "UTF-8"));
            }
            return URLDecoder.decode(result.toString(), "UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, "RSAUtil.decrypt failed: " + e);
            return null;
        }
    }
}
