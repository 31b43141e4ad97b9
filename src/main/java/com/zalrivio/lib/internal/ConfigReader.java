package com.zalrivio.lib.internal;

import android.content.Context;

import com.ixlavik.zenvidex.lib.utils.Utils;
import com.zalrivio.lib.utils.LogUtil;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 支付框架的配置：assets/ixlavik_config.txt（JSON对象，如pf环境、商品列表的解密公钥publicKey），
 * 以及读取assets里的文本文件。
 */
public class ConfigReader {

    private static final String TAG = "ConfigReader";

    static final String CONFIG_FILE = "ixlavik_config.txt";

    private static ConfigReader sInstance;

    private final Context context;

    private JSONObject config;

    private ConfigReader(Context context) {
        this.context = context.getApplicationContext();
        String text = readAsset(CONFIG_FILE);
        try {
            config = new JSONObject(text == null ? "{}" : text);
        } catch (Exception e) {
            LogUtil.e(TAG, "cannot parse assets/" + CONFIG_FILE + ": " + e);
            config = new JSONObject();
        }
    }

    public static synchronized ConfigReader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigReader(context);
        }
        return sInstance;
    }

    /**
     * 配置项，没有时返回""。
     */
    public String get(String key) {
        return config.optString(key, "");
    }

    public String getValue(String key) {
        return get(key);
    }

    /**
     * assets里文本文件的内容，没有时返回null。
     */
    public String readAsset(String path) {
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            return new String(Utils.toByteArray(is), "UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, "cannot read assets/" + path + ": " + e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
