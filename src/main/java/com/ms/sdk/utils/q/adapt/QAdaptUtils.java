package com.ms.sdk.utils.q.adapt;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;

public class QAdaptUtils {

    private static final String TAG = "base-utils.QAdaptUtils";

    /**
     * 检查某一个权限是否已经被授予
     */
    public static boolean checkPermission(Context context, String permission) {
        return context.getPackageManager().checkPermission(permission,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否有 SD 卡
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Android 6.0 以下通过 WifiManager 获取 Mac 地址
     */
    public static String getMacDefault(Context context) {
        String mac = "";
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return mac;
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            Log.i(TAG, "getMacDefault e: " + e.getMessage());
        }
        if (info != null && info.getMacAddress() != null) {
            mac = info.getMacAddress();
        }
        return mac;
    }

    /**
     * Android 6.0 通过读取 wlan0 的 address 文件获取 Mac 地址
     */
    public static String getMacFromFile() {
        String mac = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"));
            String line = reader.readLine();
            if (line != null) {
                mac = line.trim();
            }
        } catch (Exception e) {
            Log.i(TAG, "getMacFromFile e: " + e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e2) {
            }
        }
        return mac;
    }

    /**
     * Android 7.0 及以上通过网卡 wlan0 的硬件地址获取 Mac 地址
     */
    public static String getMacFromHardware() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes) {
                    if (sb.length() > 0) {
                        sb.append(":");
                    }
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            Log.i(TAG, "getMacFromHardware e: " + e.getMessage());
        }
        return "";
    }
}
