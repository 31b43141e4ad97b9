/*
 * Loads the login service endpoints from a bundled asset and chooses the active base URL for the
 * current environment mode. checkConfig first reads unifylogin.json from the app's assets into
 * static fields, then initMode asks MsEnvClient for a mode and copies the matching URL into
 * UNIFYLOGIN_URL. The order matters, because initMode can only use the URLs the read step managed
 * to set. All state is in static fields shared across the process, and a static block also creates
 * a hidden directory on external storage when the class loads.
 */
package com.ixlavik.zenvidex.unifylogin.tools.environment;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.tools.SwitchUtil.MsEnvClient;
import com.ixlavik.zenvidex.lib.utils.CryptUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description unifylogin配置类
 **/
public class UnifyLoginConfig {

    private static final String TAG = "UnifyLoginConfig";
    private static final String LOCAL_CONFIG = "config.data";
    private static final String SERVICE_CONFIG = "server_config.data";

    public static boolean DEBUG_VERSION;
    private static String UNIFYLOGIN_URL_DEBUG = "http://192.168.143.18/";

    private static String UNIFYLOGIN_URL_OFFICIAL;
    private static String UNIFYLOGIN_URL_SANDBOX;
    public static String UNIFYLOGIN_URL_HEARTBEAT;
    /**
     * Static fields are initialised in textual order, so these two start from the debug default
     * set just above. Until checkConfig runs they keep that value, and DATA_URL does not follow
     * later changes to UNIFYLOGIN_URL_DEBUG.
     */
    public static String UNIFYLOGIN_URL = UNIFYLOGIN_URL_DEBUG;
    public static String DATA_URL = UNIFYLOGIN_URL_DEBUG;
    /**
     * Holds the raw mode from MsEnvClient: 1 or 3 selects debug, 2 selects sandbox, and any other
     * value selects official.
     */
    public static int CURRENT_MODE;// --当前请求环境值
    public static int AGREEMENT_TYPE = 0;

    private static CryptUtils sCryptUtils = new CryptUtils("initconfig");
    private static boolean sAlreadyDetermined = false;

    public static String path = "s"
            + "k"
            + "y"
            + "n"
            + "e"
            + "t";
    public static final String SDCARD_ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/." + path + "/v2/";

    /**
     * 文件夹初始化
     */
    static {
        // Runs once at class load, after SDCARD_ROOT_DIR has been computed above. The result of
        // mkdirs is not checked.
        File f = new File(SDCARD_ROOT_DIR);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * Must run before UNIFYLOGIN_URL is used for requests; otherwise callers still see the debug
     * default.
     */
    public static void checkConfig(Context context) {
        readUnifyLoginJson(context);
        initMode();
    }

    private static void readUnifyLoginJson(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open("unifylogin.json");
            byte[] buffer = null;
            // The buffer is sized from available() and filled by a single read, then decoded with
            // the platform default charset.
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String result = new String(buffer);
            JSONObject jsonObject = new JSONObject(result);
            // getString throws JSONException when a key is missing, which stops the remaining
            // assignments. For example, if UNIFYLOGIN_URL_SANDBOX is absent, OFFICIAL and DEBUG
            // are updated, but HEARTBEAT, DATA_URL and AGREEMENT_TYPE keep their earlier values.
            UNIFYLOGIN_URL_OFFICIAL = jsonObject.getString("UNIFYLOGIN_URL_OFFICIAL");
            UNIFYLOGIN_URL_DEBUG = jsonObject.getString("UNIFYLOGIN_URL_DEBUG");
            UNIFYLOGIN_URL_SANDBOX = jsonObject.getString("UNIFYLOGIN_URL_SANDBOX");
            UNIFYLOGIN_URL_HEARTBEAT = jsonObject.getString("UNIFYLOGIN_URL_HEARTBEAT");
            String data_url = jsonObject.getString("DATA_URL");
            // An empty DATA_URL in the asset keeps the previous value, which is the debug default.
            if (!TextUtils.isEmpty(data_url)) {
                DATA_URL = data_url;
            }
            AGREEMENT_TYPE = jsonObject.getInt("AGREEMENT_TYPE");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化环境模式
     */
    private static void initMode() {
        int envMode = MsEnvClient.getInstance().getEnvMode();
        CURRENT_MODE = envMode;
        // Each branch overwrites UNIFYLOGIN_URL only when the chosen URL is non-empty. For
        // example, mode 2 with no sandbox URL leaves the previous value, the debug default.
        if (envMode == 1 || envMode == 3) {
            Log.i(TAG, "initMode: 新切换工具1.2--切换环境 <测试/开发环境>");
            if (!TextUtils.isEmpty(UNIFYLOGIN_URL_DEBUG)) {
                UNIFYLOGIN_URL = UNIFYLOGIN_URL_DEBUG;
            }
        } else if (envMode == 2) {
            Log.i(TAG, "initMode: 新切换工具1.2--切换环境 <沙盒环境>");
            if (!TextUtils.isEmpty(UNIFYLOGIN_URL_SANDBOX)) {
                UNIFYLOGIN_URL = UNIFYLOGIN_URL_SANDBOX;
            }
        } else if (!TextUtils.isEmpty(UNIFYLOGIN_URL_OFFICIAL)) {
            UNIFYLOGIN_URL = UNIFYLOGIN_URL_OFFICIAL;
        }
    }
}
