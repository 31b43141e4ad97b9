package com.calbedex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.talvetro.tool.adtrack.AdsTrackManagerInland;

/**
 * v1统计用到的设备方法（与 com.zalrivio.lib.utils.ContextUtil 中的同名方法相同）
 */
public final class ContextUtil {

    private ContextUtil() {
    }

    private static boolean checkPermission(final Context context, String requestedPermission) {
        synchronized (context.getClass()) {
            PackageManager packageManager = context.getPackageManager();

            boolean granted = packageManager.checkPermission(requestedPermission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;

            return granted;
        }
    }

    public static boolean isServerReachable(Context context) {
        if (!checkPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected();
    }

    public static boolean isApplicationInstalled(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        PackageManager manager = context.getPackageManager();
        try {
            manager.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * 获取指定包的签名信息
     *
     * @return 签名MD5
     */
    public static String md5Sign(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo sig = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signs = sig.signatures;
            StringBuilder builder = new StringBuilder();
            for (Signature signature : signs) {
                builder.append(signature.toCharsString());
            }

            return AdsTrackManagerInland.md5(builder.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
