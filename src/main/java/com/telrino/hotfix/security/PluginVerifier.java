package com.telrino.hotfix.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.telrino.hotfix.install.AppSignature;
import com.telrino.hotfix.install.FileUtils;
import com.telrino.hotfix.install.HotfixLog;

/**
 * 插件包校验：插件必须由本应用的同一证书签名（SHA1 指纹与 AppSignature.getSha1 一致）
 */
public final class PluginVerifier {

    private final Context context;

    public PluginVerifier(Context ctx) {
        this.context = ctx;
    }

    /**
     * 补丁包校验：patchPath 由本应用证书签名，且与 apkPath 的插件是同一个包
     *
     * @param sha1 本应用证书的 SHA1 指纹
     */
    public Boolean verify(String apkPath, String sha1, String patchPath) {
        PackageInfo patch = archiveInfo(patchPath);
        if (!signedBy(patch, sha1)) {
            HotfixLog.error("hotfix", "补丁签名不符: " + patchPath);
            return false;
        }
        PackageInfo plugin = archiveInfo(apkPath);
        if (plugin != null && !plugin.packageName.equals(patch.packageName)) {
            HotfixLog.error("hotfix", "补丁包名不符: " + patch.packageName + " != " + plugin.packageName);
            return false;
        }
        return true;
    }

    /**
     * 插件包校验：apkPath 由本应用证书签名，且文件摘要与记录的 sign 一致（sign 为空时只校验证书）
     */
    public boolean check(String apkPath, String sha1, String sign) {
        if (!signedBy(archiveInfo(apkPath), sha1)) {
            HotfixLog.error("hotfix", "插件签名不符: " + apkPath);
            return false;
        }
        if (sign != null && sign.length() > 0 && !sign.equalsIgnoreCase(FileUtils.computeSignature(apkPath))) {
            HotfixLog.error("hotfix", "插件文件摘要不符: " + apkPath);
            return false;
        }
        return true;
    }

    private PackageInfo archiveInfo(String path) {
        if (path == null) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
    }

    private static boolean signedBy(PackageInfo info, String sha1) {
        if (info == null || info.signatures == null || info.signatures.length == 0 || sha1 == null) {
            return false;
        }
        try {
            for (Signature s : info.signatures) {
                if (!AppSignature.sha1(s).equalsIgnoreCase(sha1)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
