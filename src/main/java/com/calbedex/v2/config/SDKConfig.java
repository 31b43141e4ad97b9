/*
 * Holds process-wide SDK settings in static fields: the report server URL, the debug flag and the
 * current mode. Loading the class creates the external-storage directories. initMode, reached
 * through checkConfigIgnoreServer, chooses the report URL for a mode, and getServerUrl returns
 * whatever was last chosen. The heartbeat getters ask DlogSdkResourceLoader for a domain on first
 * use. They fall back to built-in defaults when the loaded value is empty or not an http(s) URL,
 * and cache the result for later calls.
 */
package com.calbedex.v2.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.calbedex.v2.utils.DlogSdkResourceLoader;

import java.io.File;

@SuppressLint("DefaultLocale")
public class SDKConfig {

    public static final String TAG = "Dsv2Trackstat";

    /**
     * Set by initDebugConfig; LogoutDataHandler reads it to decide whether to log request bodies.
     */
    public static boolean DEBUG_VERSION = true;
    /**
     * Computed once when the class loads, from the external storage root; the static block below
     * creates it.
     */
    public static final String SDCARD_ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/ixlavik";
    public static final String SDCARD_TRACK_DIR = "/v3";

    /**
     * Overwritten by initMode with whatever mode it receives, including an unknown mode that left
     * the URL unchanged.
     */
    public static int CURRENT_MODE = 1;

    /**
     * 正式服
     */
    public static final int OFFICIAL_MODE = 1;

    private static final String OFFICIAL_DOMAIN = "https://report.tracking.example/";

    /**
     * 测试服
     */
    private static final int SANDBOX_MODE = 2;

    /**
     * 调试
     */
    private static final int DEBUG_MODE = 3;

    /**
     * 内部测试
     */
    private static final int TEST_MODE = 4;

    private static final String HEARTBEAT_CONFIG_DOMAIN = "http://config.tracking.example/";

    // 心跳配置地址
    private static final String HEARTBEAT_CONFIG_PATH = "dlog/dlogsdk-hb-conf-rsa.json";

    // 心跳上报地址
    private static final String HEARTBEAT_REPORT_DOMAIN = "http://heartbeat.tracking.example/";

    private static final String LOCAL_CONFIG = "config.data";

    static {
        // Failures here are only logged, and mkdirs results are ignored, so a directory that
        // cannot be created does not stop the class from loading.
        try {
            File file = new File(SDCARD_ROOT_DIR);
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(file, SDCARD_TRACK_DIR);
            if (!file2.exists()) {
                file2.mkdirs();
            }
        } catch (Exception e) {
            Log.i(TAG,"static e:" + e.getMessage());
        }
    }

    /**
     * Returned by getServerUrl until initMode replaces it for the selected mode.
     */
    private static String DGC_SERVER_URL = "http://192.168.0.92:8008/";

    public static String getServerUrl() {
        return DGC_SERVER_URL;
    }

    public static String getCommonCheckUrl() {
        return null;
    }

    private static String heartDomain = "";

    public static String getHeartbeatReportDomain(Context context) {
        // An empty string means not yet resolved. Because the fallback is non-empty, the loader is
        // consulted only on the first call, using that call's Context.
        if (TextUtils.isEmpty(heartDomain)) {
            heartDomain = DlogSdkResourceLoader.getDefault(context).getHeartbeatDomain();
            // isNetworkUrl accepts only http and https URLs, so any other loaded value is replaced
            // by the default.
            if (TextUtils.isEmpty(heartDomain) || !URLUtil.isNetworkUrl(heartDomain)) { // 动态心跳域名为空，使用默认值
                heartDomain = HEARTBEAT_REPORT_DOMAIN;
            }
        }
        return heartDomain;
    }

    private static String heartbeatConfig = "";

    public static String getHeartbeatConfigUrl(Context context) {
        if (TextUtils.isEmpty(heartbeatConfig)) {
            heartbeatConfig = DlogSdkResourceLoader.getDefault(context).getHeartbeatConfigDomain();
            if (TextUtils.isEmpty(heartbeatConfig) || !URLUtil.isNetworkUrl(heartbeatConfig)) { // 动态心跳域名为空，使用默认值
                heartbeatConfig = HEARTBEAT_CONFIG_DOMAIN;
            }
        }

        // A domain with no trailing slash gets one before the path is joined. The slash is stored
        // back into the cache, so it is added only once.
        if (!heartbeatConfig.endsWith("/")) {
            heartbeatConfig += "/";
        }
        return heartbeatConfig + HEARTBEAT_CONFIG_PATH;
    }

    public static void checkConfigIgnoreServer(Context ctx) {
        // Passes -1, which initMode maps to OFFICIAL_MODE, and turns debug logging on.
        initDebugConfig(ctx, -1, true);
    }

    public static void checkConfig(Context ctx) {
        Log.i(TAG,"=checkConfig=");
    }

    /**
     * @param mode
     *            select mode
     * @param useDefaultDebug
     *            whether debug logging is on
     */
    private static void initDebugConfig(Context ctx, int mode, boolean useDefaultDebug) {
        Log.i(TAG,"initDebugConfig=" + mode + ", openLog=" + useDefaultDebug);
        SDKConfig.initMode(ctx, mode);
        DEBUG_VERSION = useDefaultDebug;
    }

    /**
     * 切换环境
     * @param context
     * @param mode
     */
    public static void initMode(Context context, int mode) {

        // -1 is the sentinel for official mode; any other value is used as given.
        mode = mode == -1 ? OFFICIAL_MODE : mode;

        switch (mode) {
            case OFFICIAL_MODE: // 正式服
                String domain;
                // When isSwitchUrl is true, the loader's domain is taken with no default;
                // otherwise OFFICIAL_DOMAIN is passed as the default. Either way, an empty result
                // falls back to OFFICIAL_DOMAIN below.
                if (DlogSdkResourceLoader.getDefault(context).isSwitchUrl()) {
                    domain = DlogSdkResourceLoader.getDefault(context).getDlogDomain();
                } else {
                    domain = DlogSdkResourceLoader.getDefault(context).getDlogDomain(OFFICIAL_DOMAIN);
                }

                Log.w(TAG, domain);
                DGC_SERVER_URL = TextUtils.isEmpty(domain) ? OFFICIAL_DOMAIN : domain;
                break;
            case SANDBOX_MODE: // 测试服
                DGC_SERVER_URL = "http://sandbox.tracking.example/";
                break;
            case DEBUG_MODE:
                DGC_SERVER_URL = "http://192.168.0.92:8008/";
                break;
            case TEST_MODE: // 内部测试
                DGC_SERVER_URL = "http://192.168.0.92:8008/";
                break;
            // Unknown modes leave DGC_SERVER_URL as it was.
            default:
                break;
        }
        CURRENT_MODE = mode;
    }

}
