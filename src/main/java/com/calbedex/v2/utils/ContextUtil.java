package com.calbedex.v2.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 终端信息采集（dlog 的 DeviceStart 等记录用）
 */
public class ContextUtil {

    private static final String TAG = "Dsv2Trackstat";

    /**
     * 当前网络类型
     */
    public enum NetworkType {
        NONE("NONE"), WIFI("WIFI"), MOBILE_2G("2G"), MOBILE_3G("3G"), MOBILE_4G("4G"), MOBILE_5G("5G"), MOBILE("MOBILE");

        private final String value;

        NetworkType(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * SIM 卡运营商
     */
    public static String getSimCardTypeDesc(Context ctx) {
        String operator = "";
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                operator = tm.getSimOperator();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getSimCardTypeDesc: " + e.getMessage());
        }
        if (TextUtils.isEmpty(operator)) {
            return "无SIM卡";
        }
        if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46004")
                || operator.startsWith("46007") || operator.startsWith("46008")) {
            return "中国移动";
        } else if (operator.startsWith("46001") || operator.startsWith("46006") || operator.startsWith("46009")) {
            return "中国联通";
        } else if (operator.startsWith("46003") || operator.startsWith("46005") || operator.startsWith("46011")) {
            return "中国电信";
        }
        return operator;
    }

    public static NetworkType isConnected(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkType.NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.WIFI;
            }
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return NetworkType.MOBILE;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NetworkType.MOBILE_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return NetworkType.MOBILE_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetworkType.MOBILE_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NetworkType.MOBILE_5G;
                default:
                    return NetworkType.MOBILE;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "isConnected: " + e.getMessage());
            return NetworkType.NONE;
        }
    }

    /**
     * CPU 型号（/proc/cpuinfo 的 Hardware 或 model name）
     */
    public static String getCpuInfo() {
        String hardware = "";
        String model = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (hardware.isEmpty() && key.equals("Hardware")) {
                    hardware = value;
                } else if (model.isEmpty() && (key.equals("model name") || key.equals("Processor"))) {
                    model = value;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getCpuInfo: " + e.getMessage());
        } finally {
            close(reader);
        }
        if (!hardware.isEmpty()) {
            return hardware;
        }
        return model.isEmpty() ? Build.HARDWARE : model;
    }

    /**
     * 内存总量，单位 MB
     */
    public static String getTotalMemory() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
                    return String.valueOf(Long.parseLong(kb) / 1024);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getTotalMemory: " + e.getMessage());
        } finally {
            close(reader);
        }
        return "";
    }

    public static String getIMEI(Context ctx) {
        if (!checkPermission(ctx, android.Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Android 10 起普通应用不能再读取
            LogUtil.e(TAG, "getIMEI: " + e.getMessage());
            return "";
        }
    }

    public static String getIMSI(Context ctx) {
        if (!checkPermission(ctx, android.Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            LogUtil.e(TAG, "getIMSI: " + e.getMessage());
            return "";
        }
    }

    public static String getLocalMacAddress(Context ctx) {
        WifiInfo info = getWifiInfo(ctx);
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    public static String getSSID(Context ctx) {
        WifiInfo info = getWifiInfo(ctx);
        String ssid = info == null ? null : info.getSSID();
        return ssid == null ? "" : ssid.replace("\"", "");
    }

    public static String getAndroidId(Context ctx) {
        try {
            String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage()
                : locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * Google 广告 ID：没有 Google Play 服务或在主线程时为空
     */
    public static String getAdvertisingId(Context ctx) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return "";
        }
        try {
            ctx.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        } catch (Exception e) {
            return "";
        }
        final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<IBinder>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                queue.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        try {
            if (!ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return "";
            }
            IBinder binder = queue.poll(3, TimeUnit.SECONDS);
            if (binder == null) {
                return "";
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                reply.readException();
                String id = reply.readString();
                return id == null ? "" : id;
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getAdvertisingId: " + e.getMessage());
            return "";
        } finally {
            try {
                ctx.unbindService(connection);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 设备用户名
     */
    public static String getOwnerName() {
        return Build.USER == null ? "" : Build.USER;
    }

    /**
     * 应用签名证书的 MD5（十六进制小写）
     */
    public static String getSignMd5Str(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e(TAG, "getSignMd5Str: " + e.getMessage());
            return "";
        }
    }

    public static String getAppVersion(Context ctx) {
        try {
            String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionCode(Context ctx) {
        try {
            return String.valueOf(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    private static WifiInfo getWifiInfo(Context ctx) {
        if (!checkPermission(ctx, android.Manifest.permission.ACCESS_WIFI_STATE)) {
            return null;
        }
        try {
            WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi == null ? null : wifi.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean checkPermission(Context ctx, String permission) {
        return ctx.getPackageManager().checkPermission(permission, ctx.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }

    private static void close(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception ignored) {
            }
        }
    }
}
