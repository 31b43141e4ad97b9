package com.telrino.hotfix.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 本应用签名证书的 SHA1 指纹
 */
public final class AppSignature {

    /**
     * @return 形如 "AB:CD:…" 的大写 SHA1 指纹
     */
    public static String getSha1(Context ctx) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
        if (info.signatures == null || info.signatures.length == 0) {
            throw new PackageManager.NameNotFoundException("no signature: " + ctx.getPackageName());
        }
        return sha1(info.signatures[0]);
    }

    /**
     * 证书的 SHA1 指纹，格式同 getSha1
     */
    public static String sha1(Signature signature) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", digest[i] & 0xff));
        }
        return sb.toString();
    }
}
