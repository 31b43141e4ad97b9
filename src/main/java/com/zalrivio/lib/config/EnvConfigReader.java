/*
 * Parses an INI-style asset into a key/value map once per process and returns the application id
 * that matches SkynetConfig's current mode. The first getInstance call builds the singleton with
 * its Context and reads the asset right away; later calls return that instance whatever Context
 * they pass. getAppId looks up SkynetConfig.CURRENT_MODE on every call, so that mode should be
 * resolved first, for example by checkConfig.
 */
package com.zalrivio.lib.config;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class EnvConfigReader {
    private static final String ENV_CONFIG_FILE = "miriren/dsky_env_config.ini";
    private static final String APPID_SANDBOX_KEY = "GDP_APPID_SANDBOX";
    private static final String APPID_DEBUG_KEY = "GDP_APPID_DEBUG";
    private static final String APPID_TEST_KEY = "GDP_APPID_TEST";
    private Context context;
    private Map<String, String> settings = new HashMap<String, String>();
    private static final String TAG = "b";
    private static EnvConfigReader instance;

    private EnvConfigReader(Context context) {
        this.context = context;
        loadEnvConfig();
    }

    public static EnvConfigReader getInstance(Context context) {
        if (instance == null) {
            synchronized (EnvConfigReader.class) {
                if (instance == null) {
                    instance = new EnvConfigReader(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only sandbox, debug and test modes have a key. In OFFICIAL_MODE, OFFICIAL_HTTPS_MODE or any
     * other mode, appIdKey stays null; since no null key is ever stored, the result is null. A key
     * absent from the asset also yields null.
     */
    public final String getAppId() {
        String appIdKey = null;
        int mode = SkynetConfig.getCurrentMode();
        switch (mode) {
            case SkynetConfig.SANDBOX_MODE:
                appIdKey = APPID_SANDBOX_KEY;
                break;
            case SkynetConfig.DEBUG_MODE:
                appIdKey = APPID_DEBUG_KEY;
                break;
            case SkynetConfig.TEST_MODE:
                appIdKey = APPID_TEST_KEY;
                break;
            default:
                break;
        }
        return settings.get(appIdKey);
    }

    private void loadEnvConfig() {
        InputStreamReader iis = null;
        BufferedReader reader = null;
        try {
            // A missing asset throws IOException here, which is printed and leaves settings empty.
            iis = new InputStreamReader(context.getResources().getAssets().open(ENV_CONFIG_FILE));
            reader = new BufferedReader(iis);
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Only lines whose first character is ';' are skipped; an indented ';' line that
                // contains '=' is still stored.
                if (line.startsWith(";"))
                    continue;
                if (line.matches(".*=.*")){
                    // Limit -1 keeps empty trailing parts, so 'KEY=' gives an empty value instead
                    // of a one-element array. Example: ' GDP_APPID_TEST = 123 ' stores
                    // GDP_APPID_TEST → 123; for 'a=b=c' only 'b' is kept. A repeated key keeps its
                    // last value.
                    String[] s = line.split("=", -1);
                    String k = s[0].trim();
                    String v = s[1].trim();
                    settings.put(k, v);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (iis != null) {
                try {
                    iis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
