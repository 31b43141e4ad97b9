/*
 * Holds process-wide SDK settings in static fields and picks the payment and login endpoints for
 * the active environment mode. checkConfig ties the pieces together: it takes the mode from
 * EncryptedConfig, evaluates a debug marker on external storage, and falls back to ConfigReader's
 * 'pf' value when the mode is -1. It then rewrites SKYNET_PAYMENT_URL, DSKY_URL_LOGIN and
 * CURRENT_MODE. initDebugMode and initMode run the same resolution from a supplied mode, the
 * latter without the debug step. Other classes read the outcome through getCurrentMode and the
 * public URL fields, so resolution should happen before those are used.
 */
package com.zalrivio.lib.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.lib.internal.ConfigProvider;
import com.zalrivio.lib.internal.ConfigReader;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.logging.LogSwitch;
import com.zalrivio.lib.utils.ConfigLog;
import com.zalrivio.lib.utils.LogUtil;

import java.io.File;

public class SkynetConfig implements ConfigProvider {
    private static final String JH_DEV_URL = "http://dev.example/";
    private static final String PROD_PAYMENT_URL = "https://checkout.example/";
    private static final String SB_DPAY_PAYMENT_URL = "http://sb-checkout.example/";
    private static final String SANDBOX_PAYMENT_URL = "http://sandbox-checkout.example/";
    /**
     * Defaults to production and is reassigned by every mode resolution; readers see whatever the
     * last resolution wrote.
     */
    public static String SKYNET_PAYMENT_URL = PROD_PAYMENT_URL;
    /**
     * Changed only by DEBUG_MODE and TEST_MODE; other modes leave the value already there.
     */
    public static String DSKY_URL_LOGIN = "https://signin.example/";
    /**
     * Mode codes used by CURRENT_MODE and EncryptedConfig.getMode; OFFICIAL_HTTPS_MODE selects the
     * same payment URL as OFFICIAL_MODE.
     */
    public static final int OFFICIAL_MODE = 1;
    public static final int SANDBOX_MODE = 2;
    public static final int DEBUG_MODE = 3;
    public static final int TEST_MODE = 4;
    public static final int OFFICIAL_HTTPS_MODE = 5;
    /**
     * Stays OFFICIAL_MODE until a resolution method stores its pf, which can be any int, including
     * codes not listed above.
     */
    public static int CURRENT_MODE = OFFICIAL_MODE;
    /**
     * Reads 'game_type' from IdsZenvidexCache and parses it. A missing or non-numeric value makes
     * Integer.parseInt throw NumberFormatException, which the sandbox branches below do not catch.
     */
    public static int getGameType() {
        return Integer.parseInt(IdsZenvidexCache.get().getConfig("game_type"));
    }
    public static final int GAME_TYPE_CASUAL = 2;
    public static final int GAME_TYPE_ONLINE = 1;
    /**
     * Starts true, and determineDebug can only set it to true; mode resolution forwards it to
     * LogSwitch.setDebug.
     */
    public static boolean DEBUG_VERSION = true;
    public static boolean TEST_VERSION = false;
    private static final String TAG = "SdkConfig";
    private static boolean debugChecked;

    private static ConfigLog initLog = new ConfigLog("initconfig");

    private static final String DATA_FILE_NAME = new String(new char[]{'d', 's', 'k', 'y', 'c', 'o', 'n', 'f', 'i', 'g', '.', 'd', 'a', 't', 'a'});
    /**
     * SDCARD_ROOT_DIR is computed from this once at class initialisation, so later changes to path
     * do not move the directory.
     */
    public static String path = new StringBuilder().append("d").append("s").append("k").append("y").toString();
    /**
     * Resolves to <external storage>/.dsky/; the static block below creates it, and determineDebug
     * looks inside it.
     */
    public static final String SDCARD_ROOT_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/." + path + "/";
    private static final String SERVER_CONFIG_FILE = new StringBuilder().append("s").append("e").append("r").append("v")
            .append("e").append("r").append("_").append("c").append("o").append("n").append("f")
            .append("i").append("g").append(".").append("d").append("a").append("t").append("a")
            .toString();

    static {
        // Runs once on class initialisation, before any static method of this class executes.
        File root = new File(SDCARD_ROOT_DIR);
        if (!root.exists()) {
            root.mkdirs();
        }
    }

    private static boolean initialized;
    /**
     * Only flips the flag on the first call; synchronized so concurrent callers see a single
     * transition.
     */
    public static synchronized void initLibrary() {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    public static int getCurrentMode() {
        return CURRENT_MODE;
    }

    /**
     * Same resolution as checkConfig, but with the mode supplied by the caller; pass -1 to fall
     * back to ConfigReader's 'pf'.
     */
    private static void initDebugMode(Context context, int pf) {
        determineDebug();
        LogSwitch.setDebug(DEBUG_VERSION);
        LogUtil.d(TAG, "initMode mode:" + pf);
        // Example: pf -1 with a stored 'pf' of '2' resolves to SANDBOX_MODE, while 'abc' or an
        // empty value resolves to OFFICIAL_MODE.
        if (pf == -1) {
            String pfStr = ConfigReader.getInstance(context).get("pf");
            if (!TextUtils.isEmpty(pfStr)) {
                try {
                    pf = Integer.parseInt(pfStr);
                } catch (Exception e) {
                    Log.e(TAG, "unexpected config pf=" + pfStr);
                    pf = -1;
                }
            } else {
                pf = -1;
            }
            if (pf == -1)
                pf = OFFICIAL_MODE;
        }
        switch (pf) {
            case OFFICIAL_MODE:
            case OFFICIAL_HTTPS_MODE:
                SKYNET_PAYMENT_URL = PROD_PAYMENT_URL;
                break;
            case SANDBOX_MODE:
                if (getGameType() == GAME_TYPE_CASUAL) { // 休闲游戏走sandbox-dpay
                    SKYNET_PAYMENT_URL = SB_DPAY_PAYMENT_URL;
                } else {
                    SKYNET_PAYMENT_URL = SANDBOX_PAYMENT_URL;
                }
                break;
            case DEBUG_MODE:
            case TEST_MODE:
                SKYNET_PAYMENT_URL = JH_DEV_URL;
                DSKY_URL_LOGIN = JH_DEV_URL;
                break;
            default:
                break;
        }
        CURRENT_MODE = pf;
        Log.i(TAG, "pf=" + CURRENT_MODE);
    }

    /**
     * Checked once per process through debugChecked. DEBUG_VERSION becomes true when
     * SDCARD_ROOT_DIR holds a back_d directory whose entry names, parsed as integers, sum to 100;
     * entries '40' and '60' qualify. list() returns null for a plain file, so only a directory
     * counts.
     */
    public static void determineDebug() {
        if (debugChecked)
            return;
        File file = new File(SDCARD_ROOT_DIR, new StringBuilder().append("back").append("_").append("d").toString());
        LogUtil.d(TAG, "determineDebug SDCARD_ROOT_DIR:" + SDCARD_ROOT_DIR);
        if (file.exists()) {
            String[] values = file.list();
            if (values != null) {
                int sum = 0;
                // A non-numeric name stops the loop but keeps the sum so far. Because list() order
                // is unspecified, the outcome with such a name can depend on that order.
                try {
                    for (String s:values)
                    {
                        sum += Integer.parseInt(s);
                    }
                } catch (NumberFormatException e) {
                }
                if (sum == 100) {
                    Log.i(TAG, "found another way to go to happiness or hell");
                    DEBUG_VERSION = true;
                }
            }
        }
        // Set even when no marker is found, so creating back_d later in the same process has no
        // effect.
        debugChecked = true;
    }

    /**
     * Same as initDebugMode but without determineDebug, LogSwitch or the final info log; it still
     * calls getGameType for SANDBOX_MODE.
     */
    private static void initMode(Context context, int pf) {
        LogUtil.d(TAG, "initMode mode:" + pf);
        if (pf == -1) {
            String pfStr = ConfigReader.getInstance(context).get("pf");
            if (!TextUtils.isEmpty(pfStr)) {
                try {
                    pf = Integer.parseInt(pfStr);
                } catch (Exception e) {
                    Log.e(TAG, "unexpected config pf=" + pfStr);
                    pf = -1;
                }
            } else {
                pf = -1;
            }
            if (pf == -1)
                pf = OFFICIAL_MODE;
        }
        switch (pf) {
            case OFFICIAL_MODE:
            case OFFICIAL_HTTPS_MODE:
                SKYNET_PAYMENT_URL = PROD_PAYMENT_URL;
                break;
            case SANDBOX_MODE:
                if (getGameType() == GAME_TYPE_CASUAL) { // 休闲游戏走sandbox-dpay
                    SKYNET_PAYMENT_URL = SB_DPAY_PAYMENT_URL;
                } else {
                    SKYNET_PAYMENT_URL = SANDBOX_PAYMENT_URL;
                }
                break;
            case DEBUG_MODE:
            case TEST_MODE:
                SKYNET_PAYMENT_URL = JH_DEV_URL;
                DSKY_URL_LOGIN = JH_DEV_URL;
                break;
            default:
                break;
        }
        CURRENT_MODE = pf;
    }

    /**
     * Only stores the flag; nothing in this class reads TEST_VERSION.
     */
    public static void setTestMode(boolean testMode) {
        TEST_VERSION = testMode;
    }

    public static void checkConfig(Context context) {
        // The mode comes from the encrypted file through getMode, which yields OFFICIAL_MODE when
        // the file is absent, unreadable or lacks envMode.
        int pf = EncryptedConfig.getInstance().getMode();
        // determineDebug runs before LogSwitch.setDebug so the marker directory can raise
        // DEBUG_VERSION first.
        determineDebug();
        LogSwitch.setDebug(DEBUG_VERSION);
        LogUtil.d(TAG, "initMode mode:" + pf);
        if (pf == -1) {
            String pfStr = ConfigReader.getInstance(context).get("pf");
            if (!TextUtils.isEmpty(pfStr)) {
                try {
                    pf = Integer.parseInt(pfStr);
                } catch (Exception e) {
                    Log.e(TAG, "unexpected config pf=" + pfStr);
                    pf = -1;
                }
            } else {
                pf = -1;
            }
            if (pf == -1) {
                pf = OFFICIAL_MODE;
            }
        }
        // Example: envMode 2 in the file gives SANDBOX_MODE; a game_type of 2 (casual) selects
        // SB_DPAY_PAYMENT_URL, and any other game_type selects SANDBOX_PAYMENT_URL.
        switch (pf) {
            case OFFICIAL_MODE:
            case OFFICIAL_HTTPS_MODE:
                SKYNET_PAYMENT_URL = PROD_PAYMENT_URL;
                break;
            case SANDBOX_MODE:
                if (getGameType() == GAME_TYPE_CASUAL) { // 休闲游戏走sandbox-dpay
                    SKYNET_PAYMENT_URL = SB_DPAY_PAYMENT_URL;
                } else {
                    SKYNET_PAYMENT_URL = SANDBOX_PAYMENT_URL;
                }
                break;
            case DEBUG_MODE:
            case TEST_MODE:
                SKYNET_PAYMENT_URL = JH_DEV_URL;
                DSKY_URL_LOGIN = JH_DEV_URL;
                break;
            // Unlisted codes leave both URLs untouched but are still stored in CURRENT_MODE.
            default:
                break;
        }
        // Written after the URLs, so getCurrentMode reports the mode whose URLs are now set;
        // EnvConfigReader.getAppId chooses its key from this value.
        CURRENT_MODE = pf;
        Log.i(TAG, "pf=" + CURRENT_MODE);
    }

}
