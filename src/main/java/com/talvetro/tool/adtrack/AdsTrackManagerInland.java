/*
 * Builds and sends ad-tracking "open" and "register" requests. Each request carries a URL-encoded,
 * pipe-delimited device record plus an MD5 check string, and the class also keeps a persistent
 * device identifier in a file on external storage. The public request methods read a WebView user
 * agent on the caller's thread, then start a worker thread that calls generateGetUrl and sends the
 * result with requestGet. generateGetUrl gathers network type, carrier, locale, screen size, MAC,
 * Android ID, IMEI, a derived UUID and the identifier from getUdid. getUdid reads, decodes,
 * refreshes and rewrites the stored identifier through encode/decode and readString/writeString.
 * Device queries that need a permission check it first and otherwise fall back to an "unknown" or
 * empty value.
 */
package com.talvetro.tool.adtrack;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 广告追踪工具
 */
public class AdsTrackManagerInland {

    private final static String TAG = "AdsTrackManagerInland";
    /**
     * Lazily created single instance, returned by getInstance.
     */
    private static AdsTrackManagerInland sAdsTrackManager = null;
    /**
     * Lock object used only to guard creation of the singleton.
     */
    private static byte[] syncByte = new byte[] {};

    private static final int SANDBOX = 2;
    private static final int OFFICIAL = 1;
    private static final int DEBUG = 3;
    private static final int TEST = 4;
    /**
     * Endpoint that getUdid calls with the new and previous identifier when the stored one no
     * longer matches the device's Android ID.
     */
    private static String URL = "http://stat.udid-service.example/update_udid";

    /**
     * Each *_MODE value ends in "data=", so generateGetUrl's encoded record is appended straight
     * after it as that parameter's value.
     */
    private String FORMAL_MODE = "https://spm.adtrack.example/track/active?data=";
    private String TEST_MODE = "http://test.spm.adtrack.example/track/active?data=";
    private String SANDBOX_MODE = "http://sandbox.spm.adtrack.example/track/active?data=";
    private String DEV_MODE = "https://spm.adtrack.example/track/active?data=";
    /**
     * Prefix used by both getRequestUrl* methods. requestGet casts the opened connection to
     * HttpsURLConnection, so whatever prefix is set here must be an https URL.
     */
    private String configMode = FORMAL_MODE;

    private AdsTrackManagerInland() {
    }

    /**
     * 获取实例
     * 
     * @return AdsTrackManagerInland 实例
     */
    public static AdsTrackManagerInland getInstance() {
        // Double-checked creation: the unlocked null test skips the lock once the instance exists,
        // and the second test inside the lock stops two threads that both saw null from each
        // building one.
        if (sAdsTrackManager == null) {
            synchronized (syncByte) {
                if (sAdsTrackManager == null) {
                    sAdsTrackManager = new AdsTrackManagerInland();
                }
            }
        }
        return sAdsTrackManager;
    };

    /**
     * 获取APP open接口的URL
     * 
     * @param context
     * @param consumerKey 游戏的consumer key
     * @param gid 游戏的GID
     * @param pid 渠道商pid
     * @param sdkVersion SDK version
     * @param channelId 渠道ID
     * @param userAgent User-Agent
     * @return URL链接
     */
    public String getRequestUrlForOpen(Context context, String consumerKey, String gid, String pid,
            String sdkVersion, String channelId, String userAgent) {
        // userAgent is not part of this check; a null one is appended to the record as the text
        // "null".
        if (consumerKey == null || gid == null || pid == null || sdkVersion == null
                || channelId == null) {
            throw new IllegalArgumentException("Parameter error!");
        }
        // "1001" is the action id written into the third field of the record; the register variant
        // uses "1102" and is otherwise identical.
        return configMode
                + generateGetUrl(context.getApplicationContext(), "1001", consumerKey, gid, pid,
                        sdkVersion, channelId, userAgent);
    }

    /**
     * 获取用户注册接口的URL
     * 
     * @param context
     * @param consumerKey 游戏的consumer key
     * @param gid 游戏的GID
     * @param pid 渠道商pid
     * @param sdkVersion SDK version
     * @param channelId 渠道ID
     * @param userAgent User-Agent
     * @return URL链接
     */
    public String getRequestUrlForRegist(Context context, String consumerKey, String gid,
            String pid, String sdkVersion, String channelId, String userAgent) {
        // 参数 合法性校验
        if (consumerKey == null || gid == null || pid == null || sdkVersion == null
                || channelId == null) {
            throw new IllegalArgumentException("Parameter error!");
        }

        // 生成包含所有所需参数的url
        return configMode
                + generateGetUrl(context.getApplicationContext(), "1102", consumerKey, gid, pid,
                        sdkVersion, channelId, userAgent);
    }

    /**
     * Fields are positional and separated by '|', so adding, removing or reordering an append
     * shifts every later field. The whole record is URL-encoded as one value, and the MD5 check
     * string travels as a separate encrypt_str parameter.
     */
    private String generateGetUrl(Context context, String strEventID, String consumerKey,
            String gid, String pid, String sdkVersion, String channelId, String userAgent) {
        StringBuilder info = new StringBuilder();

        info.append("");
        info.append("SdkAction|");// Data Tag 数据标签
        info.append("android|");// App Type
        info.append(strEventID + "|");// action id
        info.append(consumerKey + "|");// consumer key 标签
        info.append(context.getPackageName() + "|");// package name
        info.append(sdkVersion + "|");
        info.append(channelId + "|");
        info.append(gid + "|");
        info.append(pid + "|");
        // The same timestamp goes into the record and into the MD5 token below, so both must come
        // from this single read.
        long currtime = System.currentTimeMillis();
        info.append(currtime + "|");// action ts

        // 网络状况
        String network = getSimpleNetwork(context);
        // The network field is either the literal "wifi" or, for mobile or unknown connections,
        // the carrier name from getSimCardType.
        if (WIFI.equals(network)) {
            info.append("wifi|");// wifi
        } else {
            info.append(getSimCardType(context) + "|");// sim card type
        }
        info.append(getLanguage(context) + "|");// 语言
        info.append(Build.BRAND + "|");// brand 品牌方
        info.append(Build.MODEL + "|");// MODEL 移动设备的型号
        info.append(getResoultion(context) + "|");// resoultion
        // getUdid may read and write the storage file and, when the Android ID changed, blocks for
        // the 500 ms sleep and an HTTP call; this runs on the worker thread started by
        // requestUrlFor*.
        String strUdid = getUdid(context);
        info.append(strUdid + "|"); // udid
        info.append(getLocalMacAddressFromIp(context) + "|");// mac
        info.append(getAndroidId(context) + "|");
        info.append(getIMEI(context) + "|");
        info.append(getUUID(context) + "|");
        info.append(userAgent);
        // Token is "token" + consumerKey + timestamp + udid. For example, key "k", time 1000 and
        // udid "u" give md5("tokenk1000u"), which is sent as encrypt_str.
        String token = "token" + consumerKey + currtime + strUdid;
        String mw = md5(token);
        // The one-argument URLEncoder.encode uses the platform default charset; the '|' separators
        // become %7C in the query.
        return URLEncoder.encode(info.toString()) + "&encrypt_str=" + mw;
    }

    /**
     * 2G .3G wifi 手机联网方式类型
     * 
     * @param context
     * @return
     */
    public final static String WIFI = "wifi";
    /**
     * Return values of getSimpleNetwork; UNKNOWN is also used by getIMEI as its fallback.
     */
    public final static String MOBILE = "mobile";
    public final static String UNKNOWN = "unknown";

    /**
     * Without ACCESS_NETWORK_STATE or an active network the result is UNKNOWN. A mobile-type
     * network gives MOBILE, and any other active type (not only Wi-Fi) gives WIFI.
     */
    public static String getSimpleNetwork(Context context) {
        if (!checkPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return UNKNOWN;
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo == null) {
            return UNKNOWN;
        }
        if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return MOBILE;
        }
        return WIFI;
    }

    public final static String SIM_TYPE_CMCC = "China Mobile";
    public final static String SIM_TYPE_UNICOM = "China Unicom";
    public final static String SIM_TYPE_TELECOM = "China Telecom";
    public final static String SIM_TYPE_UNKNOWN = "unknown";

    /**
     * Needs READ_PHONE_STATE and a SIM in the ready state. It then matches the first non-empty
     * operator string against fixed numeric codes to pick one of the SIM_TYPE_* names.
     */
    public static String getSimCardType(Context context) {
        if (!checkPermission(context, "android.permission.READ_PHONE_STATE")) {
            return SIM_TYPE_UNKNOWN;
        }

        // TelephonyManager methods are reached through invokeTelephonyManagerMethod, which returns
        // null if the reflective call fails.
        int simState = (Integer) invokeTelephonyManagerMethod("getSimState", context);
        if (simState != TelephonyManager.SIM_STATE_READY) {
            return SIM_TYPE_UNKNOWN;
        }

        // Tries the subscriber id first, then the network operator, then the SIM operator. Only
        // when all three are empty is the type UNKNOWN.
        String operator = (String) invokeTelephonyManagerMethod("getSubscriberId", context);
        if (TextUtils.isEmpty(operator)) {
            operator = (String) invokeTelephonyManagerMethod("getNetworkOperator", context);
            if (TextUtils.isEmpty(operator)) {
                operator = (String) invokeTelephonyManagerMethod("getSimOperator", context);
                if (TextUtils.isEmpty(operator)) {
                    return SIM_TYPE_UNKNOWN;
                }
            }
        }

        // Matching uses contains, so a code anywhere in the string counts. The checks run in this
        // order, and the first match wins.
        if (operator.contains("46000") || operator.contains("46002") || operator.contains("46007")) {
            return SIM_TYPE_CMCC;
        } else if (operator.contains("46001") || operator.contains("46006")) {
            return SIM_TYPE_UNICOM;
        } else if (operator.contains("46003") || operator.contains("46005")) {
            return SIM_TYPE_TELECOM;
        }
        return SIM_TYPE_UNKNOWN;
    }

    /**
     * Two-letter style language code of the current configuration locale, without the country
     * part.
     */
    private String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    // 获取手机分辨率
    private static String getResoultion(Context context) {
        WindowManager wmManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wmManager.getDefaultDisplay().getMetrics(metrics);

        // Width and height in pixels joined by '*', for example "1080*1920"; the values follow the
        // display's current orientation.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * Looks up the interface owning the first non-loopback address from getLocalIpAddress and
     * hex-encodes its hardware address. Any exception along the way, including a null address or
     * interface, leaves the result as "".
     */
    public static String getLocalMacAddressFromIp(Context context) {
        String mac_s = "";
        try {
            byte[] mac;
            NetworkInterface ne = NetworkInterface.getByInetAddress(
                    InetAddress.getByName(getLocalIpAddress()));
            mac = ne.getHardwareAddress();
            mac_s = byte2hex(mac);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac_s;
    }

    /**
     * Two lowercase hex digits per byte with no separators, so {0x0A, 0xFF} becomes "0aff". The
     * "0" prefix keeps single-digit values at a fixed width.
     */
    public static String byte2hex(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length);
        String tmp = "";
        for (int n = 0; n < b.length; n++) {
            tmp = Integer.toHexString(b[n] & 0XFF);
            if (tmp.length() == 1) {
                sb.append("0").append(tmp);
            } else {
                sb.append(tmp);
            }
        }
        return String.valueOf(sb);
    }

    /**
     * Returns the first non-loopback address in enumeration order, which may be IPv4 or IPv6. It
     * returns null if none exists or enumeration fails.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }

    /**
     * 32-character lowercase hex MD5 of the UTF-8 bytes. Both checked exceptions are rethrown
     * unchecked, so callers see no checked failure.
     */
    public static String md5(String string) {
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        // Bytes below 0x10 get a leading "0"; for example 0x05 becomes "05" rather than "5", which
        // keeps the output at two digits per byte.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Fetches the telephony service and calls the named no-argument method on its runtime class.
     * Any failure, such as a missing method or a SecurityException, is printed and turned into a
     * null return.
     */
    private static Object invokeTelephonyManagerMethod(String methodName, Context context) {
        try {
            Method method1 = Context.class.getMethod("getSystemService", String.class);
            Object phoneObj = method1.invoke(context, Context.TELEPHONY_SERVICE);

            Class<?> TelephonyManagerClass = phoneObj.getClass();
            Method method2 = TelephonyManagerClass.getMethod(methodName);
            return method2.invoke(phoneObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the device id only when READ_PHONE_STATE is granted. Empty or all-'0' values such as
     * "000000000000000" are replaced by UNKNOWN.
     */
    public static String getIMEI(Context context) {
        String imei = null;
        if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
            imei = (String) invokeTelephonyManagerMethod("getDeviceId", context);
        }

        if (TextUtils.isEmpty(imei) || isZero(imei)) {
            imei = UNKNOWN;
        }

        return imei;
    }

    /**
     * True when every character is '0'; an empty string also returns true, though getIMEI tests
     * isEmpty first.
     */
    private static boolean isZero(String data) {
        for (int i = 0; i < data.length(); i++) {
            if (data.charAt(i) != '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * Derives a stable UUID string from the Android ID, device id and SIM serial. Without
     * READ_PHONE_STATE the last two are "" and contribute hash 0.
     */
    public static String getUUID(Context context) {
        String imei = "";
        String sim = "";
        if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
            // Prefixing with "" turns a null result into the text "null", so the hashes below
            // never see a null.
            imei = "" + invokeTelephonyManagerMethod("getDeviceId", context);
            sim = "" + invokeTelephonyManagerMethod("getSimSerialNumber", context);
        }

        String androidId = "" + Settings.Secure.getString(context.getContentResolver(), "android_id");

        // The high 64 bits are the Android ID's hashCode; the low 64 bits pack the device-id hash
        // into the upper half, OR-ed with the SIM-serial hash.
        UUID uuid = new UUID(androidId.hashCode(), ((long)imei.hashCode() << 32) | sim.hashCode());
        return uuid.toString();
    }

    /**
     * 读取已保存的udid，必要时重新生成并保存
     */
    public static String getUdid(final Context context) {
        // The stored value is encode(prefix + "+" + androidId), where prefix comes from
        // makeUdidPrefix. If no prefix was available, the value is encode(androidId), which has no
        // '+'.
        String strUdid = readString(context);
        String androidId = "" + Settings.Secure.getString(context.getContentResolver(), "android_id");
        String decodedUdid = null;
        // decode throws on malformed input; any exception is swallowed and treated the same as
        // having no stored identifier.
        if (strUdid != null && !"".equals(strUdid.trim())) {
            try {
                decodedUdid = decode(strUdid);
            } catch (Exception ex) {

            }
        }
        boolean exist = false;
        int indexPos = -1;
        // A decoded value without '+' counts as missing, so the else branch regenerates and
        // rewrites it.
        if (decodedUdid != null && !"".equals(decodedUdid.trim())) {
            indexPos = decodedUdid.indexOf("+");
            if (indexPos != -1) {
                exist = true;
            }
        }

        if (exist) {
            // Same Android ID: keep the stored value unless the device-id/MAC prefix changed, in
            // which case the new encoded value is both saved and returned.
            if (indexPos != -1
                    && androidId.equals(decodedUdid.substring(indexPos + 1))) {
                String udidPrefix = decodedUdid.substring(0, indexPos);
                String prefix = makeUdidPrefix(context);
                // An empty stored prefix is left as is. A prefix that is null now also differs,
                // and that case builds "null+" plus the Android ID.
                if (udidPrefix != null && !"".equals(udidPrefix)
                        && !udidPrefix.equals(prefix)) {
                    // udid prefix发生变化
                    strUdid = encode(prefix + "+" + androidId);
                    writeString(context, strUdid);
                }
            } else { // 上传服务器
                // The Android ID changed: a new value is built, reported together with the old
                // encoded value, and written. The method still returns the value it read from
                // storage.
                String udidPrefix = makeUdidPrefix(context);
                if (udidPrefix != null && !"".equals(udidPrefix.trim())) {
                    final String newUdid = encode(udidPrefix + "+" + androidId);
                    // Copied into a final local so the anonymous Runnable can capture it.
                    final String oldUdid0 = strUdid;
                    // 开启上传到服务器
                    Runnable runnable = new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Both this sleep and the request run on the calling thread,
                                // because the Runnable is run directly below rather than on a new
                                // thread.
                                Thread.sleep(500);
                            } catch (Exception e) {
                            }

                            try {

                                // Both values are inserted into the query without URL encoding;
                                // the encoding scheme can produce '+' and '_' characters.
                                java.net.URI uriBuilt = java.net.URI
                                        .create(URL + "?" + "udid=" + newUdid + "&old_udid="
                                                + oldUdid0);

                                HttpClient client = new DefaultHttpClient();
                                client.getParams().setParameter(
                                        CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
                                client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                                        15000);
                                HttpGet get = new HttpGet(uriBuilt);
                                org.apache.http.HttpResponse response = client.execute(get);

                                // Get the response
                                InputStream is = response.getEntity().getContent();
                                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                                String rl = "";
                                String temp = "";

                                while ((temp = br.readLine()) != null) {
                                    rl += temp;
                                }
                                Log.v(TAG, "udid请求返回值为： " + rl);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Runs after the request whether or not it succeeded, so the new
                            // identifier is saved even when the server call fails.
                            writeString(context, newUdid);

                        }
                    };
                    runnable.run();
                }
            }
            return strUdid;
        } else {
            // 无udid
            String udidPrefix = makeUdidPrefix(context);
            // Only a value containing the prefix is persisted. An Android-ID-only value is
            // returned unsaved and regenerated on the next call.
            if (udidPrefix != null && !"".equals(udidPrefix.trim())) {
                strUdid = encode(udidPrefix + "+" + androidId);
                writeString(context, strUdid);
            } else {
                strUdid = encode(androidId);
            }
            return strUdid;
        }
    }

    /**
     * Returns the device id when READ_PHONE_STATE is granted and it is non-empty. Otherwise it
     * returns the Wi-Fi MAC without colons when ACCESS_WIFI_STATE is granted, and null if neither
     * is available.
     */
    private static String makeUdidPrefix(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
            imei = telephonyManager.getDeviceId();
        }
        if (imei == null || "".equals(imei)) {
            WifiManager wifimanager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);;
            if (checkPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                WifiInfo info = wifimanager == null ? null : wifimanager.getConnectionInfo();
                imei = info != null ? info.getMacAddress() : null;
                if (imei != null) {
                    // For example, "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
                    imei = imei.replace(":", "");
                }
            }
            if (imei == null || "".equals(imei)) {
                return null;
            }
        }
        return imei;
    }

    /**
     * 判断是否有SDCard
     * 
     * @return true or false
     */
    public static boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Both paths are set once in the static block and stay null if external storage was not
     * mounted when the class loaded.
     */
    private static String oldFilePath = null;
    private static String secureFilePath = null;
    /**
     * Upper bound for getBlockSize: block sizes fall in 2 to BLOCKSIZE_RANGE - 1.
     */
    private static int BLOCKSIZE_RANGE = 10;
    /**
     * 48 is the code of '0', so the block-size header character is a digit, for example size 5
     * becomes '5'.
     */
    private static int BLOCKSIZE_CHAR = 48;

    static {
        // secureFilePath is the current location, and oldFilePath the earlier one that readString
        // migrates from.
        if (hasSdcard()) {
            secureFilePath = Environment.getExternalStorageDirectory() + File.separator + ".skynet"
                    + File.separator + "mobgisec.bat";
            oldFilePath = Environment.getExternalStorageDirectory() + File.separator + ".skynet"
                    + File.separator + "securenew.bat";
        }
    }

    /**
     * Immutable pair of an advertising id and its limit-ad-tracking flag.
     */
    public static final class AdInfo {

        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        AdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return this.advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return this.limitAdTrackingEnabled;
        }

    }

    /**
     * Service connection that hands the first binder it receives to a single getBinder caller.
     */
    private static final class AdvertisingConnection implements ServiceConnection {
        boolean retrieved = false;
        /**
         * Capacity 1 holds exactly one binder; put blocks if a second connection arrives before
         * the first is taken.
         */
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<IBinder>(1);

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                queue.put(service);
            } catch (InterruptedException localInterruptedException) {
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }

        /**
         * One-shot: a second call throws IllegalStateException. take blocks until
         * onServiceConnected has supplied a binder, so it must not run on the thread that delivers
         * the callback.
         */
        public IBinder getBinder() throws InterruptedException {
            if (this.retrieved)
                throw new IllegalStateException();
            this.retrieved = true;
            return this.queue.take();
        }
    }

    /**
     * Hand-written binder proxy for the advertising-ID service. It uses transaction 1 to read the
     * id and transaction 2 to read the limit-ad-tracking flag.
     */
    private static final class AdvertisingInterface implements IInterface {
        private IBinder binder;

        public AdvertisingInterface(IBinder pBinder) {
            binder = pBinder;
        }

        public IBinder asBinder() {
            return binder;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                // The interface token must match the remote service's descriptor, or the service
                // rejects the call.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal"
                        + ".IAdvertisingIdService");
                // readException rethrows any exception the remote side reported before the reply
                // string is read.
                binder.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        /**
         * The boolean is sent as an int (1 or 0), and the reply int is nonzero when ad tracking is
         * limited.
         */
        public boolean isLimitAdTrackingEnabled(boolean paramBoolean) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal"
                        + ".IAdvertisingIdService");
                data.writeInt(paramBoolean ? 1 : 0);
                binder.transact(2, data, reply, 0);
                reply.readException();
                limitAdTracking = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limitAdTracking;
        }
    }

    /**
     * 从SDcard中读取内容
     * 
     * @param filePath 文件的路径
     */
    public static String readString(Context context, String filePath) {

        // WRITE_EXTERNAL_STORAGE is required even for reading. Missing storage, permission or file
        // all yield "", never null.
        if (!hasSdcard()
                || !AdsTrackManagerInland.checkPermission(context,
                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return "";
        }
        File file = new File(filePath);

        if (!file.exists()) {
            return "";
        }

        String str = "";

        ByteArrayOutputStream sputStream = null;
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);

            int i;
            byte[] buffer = new byte[1024];

            // Reads in 1 KB chunks until read returns 0 or -1.
            i = inputStream.read(buffer);
            sputStream = new ByteArrayOutputStream(1024);

            while (i > 0) {
                sputStream.write(buffer, 0, i);
                i = inputStream.read(buffer);
            }

            // Bytes are decoded with the platform default charset. On an IOException, str stays ""
            // or whatever was assigned before the failure.
            str = sputStream.toString();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {

            }
            try {
                if (sputStream != null) {
                    sputStream.close();
                }
            } catch (IOException e) {

            }
        }
        return str;
    }

    /**
     * Prefers the current file. If only the old file has data, that data is copied to the current
     * path so later reads find it there.
     */
    public static String readString(Context context) {
        
        if (!hasSdcard()
                || !AdsTrackManagerInland.checkPermission(context,
                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return "";
        }
        File file = new File(secureFilePath);
        if (file.exists()) {
            return readString(context, secureFilePath);
        } else {
            String data = readString(context, oldFilePath);
            if (!TextUtils.isEmpty(data)) {
                // 在secureFilePath重新写一下
                writeString(context, data);
            }
            return data;
        }
    }

    /**
     * Creates the parent folder if needed and overwrites the file with data. writeBytes keeps only
     * the low 8 bits of each char, so content should be characters below 256.
     */
    private static void writeString(Context context, String data) {
        if (!hasSdcard()
                || !AdsTrackManagerInland.checkPermission(context,
                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return;
        }
        File file = new File(secureFilePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        DataOutputStream dos = null;
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // A non-append FileOutputStream truncates any existing content first.
            fos = new FileOutputStream(file);
            dos = new DataOutputStream(fos);
            dos.writeBytes(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (dos != null) {
                    dos.flush();
                    dos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据权限字符串检测app是否申请了权限
     * 
     * @return true:申请了相应权限 false:没有申请相应权限
     */
    public static boolean checkPermission(Context context, String permission) {
        // True only when the package manager reports PERMISSION_GRANTED for this package.
        return context.getPackageManager().checkPermission(permission,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /****************************************************************************************
     * 联网
     ****************************************************************************************/
    /**
     * 新线程发送open请求
     * 
     * @param context
     * @param consumerkey
     * @param gid
     * @param pid
     * @param sdkVersion
     * @param channelId
     */
    public void requestUrlForOpen(final Context context, final String consumerkey,
            final String gid, final String pid, final String sdkVersion, final String channelId) {
        // The user agent is read here, before the thread starts, because building a WebView needs
        // the caller's UI thread.
        final String userAgent = getUserAgent(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = getRequestUrlForOpen(context, consumerkey, gid, pid, sdkVersion,
                        channelId, userAgent);
                // The response is ignored, and failures are only printed, so the caller gets no
                // result or error.
                AdsTrackManagerInland.requestGet(url);
                Log.d(TAG, "OPEN:" + url);
            }
        }).start();
    }

    /**
     * 新线程发送regist请求
     * 
     * @param context
     * @param consumerkey
     * @param gid
     * @param pid
     * @param sdkVersion
     * @param channelId
     */
    public void requestUrlForRegist(final Context context, final String consumerkey,
            final String gid, final String pid, final String sdkVersion, final String channelId) {
        // Same as requestUrlForOpen, but with the register action id "1102".
        final String userAgent = getUserAgent(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = getRequestUrlForRegist(context, consumerkey, gid, pid, sdkVersion,
                        channelId, userAgent);
                AdsTrackManagerInland.requestGet(url);
                Log.d(TAG, "REGIST:" + url);
            }
        }).start();
    }

    /**
     * 同步get发送请求
     * 
     * @param hostUrl
     * @return Response string
     */
    private static String requestGet(String hostUrl) {
        // Synchronous HTTPS GET that returns the body as a string, or null on a malformed URL or
        // I/O error.
        String result = null;
        try {
            Log.v(TAG, "requestGet: " + hostUrl);
            URL url = new URL(hostUrl);
            // The cast requires an https URL; an http URL here would throw ClassCastException,
            // which is not caught.
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.connect();
            InputStream stream = connection.getInputStream();
            byte[] resource_data = new byte[1024];
            int i = 0;
            String webContent = "";
            // Each chunk is decoded separately with the default charset and appended to the
            // result.
            while ((i = stream.read(resource_data)) != -1) {
                String s = new String(resource_data, 0, i);
                webContent += s;
            }
            result = webContent;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取User-Agent
     * 
     * @param context
     * @return
     */
    private static String getUserAgent(Context context) {
        // Creates a throwaway WebView only to read its default user-agent string; this must run on
        // the UI thread.
        WebView webview = new WebView(context);
        webview.layout(0, 0, 0, 0);
        String result = webview.getSettings().getUserAgentString();
        Log.e("UserAgentLog", "User Agent:" + result);
        return result;
    }

    /**
     * Prefixing "" makes a null setting the text "null".
     */
    private static String getAndroidId(Context context) {
        String androidId = "" + Settings.Secure.getString(context.getContentResolver(), "android_id");
        return androidId;
    }

    /**
     * 字符置换编码
     * 
     * @param plainText 普通文本
     * @return
     */
    public static String encode(String plainText) {
        // The steps run in a fixed order: substitute characters, swap blocks, reverse each block,
        // then prefix the block-size digit. Example "ab+12" with block size 2: substitution gives
        // "no_67", the block swap gives "_6no7", reversal gives "6_on7", and the result is
        // "26_on7".
        char[] arr = plainText.toCharArray();
        // The block size is taken from the plain text before any change, so decode can only learn
        // it from the header character.
        int blockSize = getBlockSize(plainText);
        exchangeValue(arr);
        exchangeBlock(arr, blockSize);
        exchangePosition(arr, blockSize);
        // The result is one character longer than the input; the header is the block size plus 48.
        char[] result = new char[arr.length + 1];
        result[0] = (char) (blockSize + BLOCKSIZE_CHAR);
        System.arraycopy(arr, 0, result, 1, arr.length);

        return String.valueOf(result);
    }

    /**
     * 字符置换解码（encode的逆操作）
     * 
     * @param encryptText 编码串
     * @return
     */
    public static String decode(String encryptText) {
        // Strips the header, reads the block size from it, then applies the steps in reverse
        // order. Empty input makes the temp array size negative and throws.
        char[] arr = encryptText.toCharArray();
        char[] temp = new char[arr.length - 1];
        System.arraycopy(arr, 1, temp, 0, arr.length - 1);
        int blockSize = (int) arr[0] - BLOCKSIZE_CHAR;
        arr = temp;
        exchangePosition(arr, blockSize);
        exchangeBlock(arr, blockSize);
        exchangeValue(arr);

        return String.valueOf(arr);
    }

    /**
     * Low byte of the hashCode, reduced mod 8, plus 2, gives 2 to 9. For example, a low byte of 43
     * gives 43 % 8 = 3, so the size is 5.
     */
    private static int getBlockSize(String plainText) {
        return (plainText.hashCode() & 0xff) % (BLOCKSIZE_RANGE - 2) + 2;
    }

    /**
     * end is half the count of full blocks, and swaps happen only at even i. With length 5 and
     * size 2, end is 1 and positions 0–1 swap with 2–3.
     */
    private static void exchangeBlock(char[] arr, int blockSize) {
        char[] buf = new char[blockSize];
        int end = (arr.length / blockSize) / 2;
        boolean flag = true;
        for (int i = 0; i < end; i++) {
            if (flag) {
                System.arraycopy(arr, i, buf, 0, blockSize);
                System.arraycopy(arr, i + end * blockSize, arr, i, blockSize);
                System.arraycopy(buf, 0, arr, i + end * blockSize, blockSize);
            }
            // Toggles flag each iteration: true becomes 1 - 1 = 0, so false, and false becomes 1 -
            // 0 = 1, so true.
            flag = 1 - (flag ? 1 : 0) > 0;
        }
    }

    /**
     * Reverses each full block in place, then the leftover tail. For length 7 and size 3 it
     * reverses 0–2, then 3–5, and the 1-character tail stays put.
     */
    private static void exchangePosition(char[] arr, int blockSize) {
        int i = 0;
        for (i = 0; i < (arr.length / blockSize); i++) {
            exchangePosition(arr, i * blockSize, blockSize);
        }

        exchangePosition(arr, i * blockSize, (arr.length - i * blockSize));
    }

    /**
     * Reverses arr[start, start + len). For odd lengths the middle character stays in place, and
     * len 0 does nothing.
     */
    private static void exchangePosition(char[] arr, int start, int len) {
        if (len <= 0) {
            return;
        }
        int end = len / 2;
        char tmp;
        for (int i = 0; i < end; i++) {
            tmp = arr[start + i];
            arr[start + i] = arr[start + len - i - 1];
            arr[start + len - i - 1] = tmp;
        }
    }

    /**
     * Digits shift by 5 within '0'–'9', so the digit step undoes itself. Letters shift by 13
     * within their case range. The pairs '+'/'_' and ':'/'.' are swapped, and any other character
     * is left unchanged.
     */
    private static void exchangeValue(char[] arr) {
        int len = arr.length;
        for (int i = 0; i < len; i++) {
            // 0 1 2 3 4 5 6 7 8 9 <-----> 5 6 7 8 9 0 1 2 3 4
            if (arr[i] >= '0' && arr[i] <= '9') {
                // For example, '1' becomes '6' and '7' becomes '2'.
                if (arr[i] < '5') {
                    arr[i] += 5;
                } else {
                    arr[i] -= 5;
                }
            } // A B C D E F G H I J K L M N <---------> N O P Q R S T U V W X
              // Y Z
            else if (arr[i] >= 'A' && arr[i] <= 'Z') {
                // For example, 'A' becomes 'N', and 'N' becomes 'A'.
                if (arr[i] < 'M') {
                    arr[i] += 13;
                } else {
                    arr[i] -= 13;
                }
            } // a b c d e f g h i j k l m n<---------> n o p q r s t u v w x y
              // z
            else if (arr[i] >= 'a' && arr[i] <= 'z') {
                if (arr[i] < 'm') {
                    arr[i] += 13;
                } else {
                    arr[i] -= 13;
                }
            } else if (arr[i] == '+') {
                arr[i] = '_';
            } else if (arr[i] == '_') {
                arr[i] = '+';
            } else if (arr[i] == ':') {
                arr[i] = '.';
            } else if (arr[i] == '.') {
                arr[i] = ':';
            }
        }
    }
}
