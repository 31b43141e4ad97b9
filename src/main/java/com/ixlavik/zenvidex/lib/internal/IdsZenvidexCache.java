package com.ixlavik.zenvidex.lib.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import com.ixlavik.zenvidex.lib.utils.BasicConfig;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.lib.utils.Utils;
import com.zalrivio.lib.utils.DeviceIdUtil;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * SDK的全局缓存：
 * <ul>
 * <li>配置：assets/ids_zenvidex_config.txt（JSON对象，如ZENVIDEX_APP_KEY、channel_id、GAME_ID...），用getConfig读取；</li>
 * <li>运行时的键值：get/put，commit()把其中的简单类型值保存到SharedPreferences，下次启动时恢复。</li>
 * </ul>
 */
public class IdsZenvidexCache {

    private static final String TAG = "IdsZenvidexCache";

    static final String CONFIG_ASSETS_FILE_NAME = "ids_zenvidex_config.txt";

    private static final String PREFS_NAME = "ids_zenvidex_cache";

    private static IdsZenvidexCache sInstance;

    private final Context mApplicationContext;

    private final HashMap<String, Object> mConfigs = new HashMap<String, Object>();

    private final Map<String, Object> mValues = Collections.synchronizedMap(new HashMap<String, Object>());

    private Activity mCurrentActivity;

    private IdsZenvidexCache(Context context) {
        mApplicationContext = context.getApplicationContext();
        readConfig();
        restore();
    }

    /**
     * 创建（第一次调用时）并返回缓存。
     */
    public static synchronized IdsZenvidexCache get(Context context) {
        if (sInstance == null) {
            sInstance = new IdsZenvidexCache(context);
        }
        return sInstance;
    }

    /**
     * 返回已经用{@link #get(Context)}创建的缓存。
     */
    public static IdsZenvidexCache get() {
        return sInstance;
    }

    private void readConfig() {
        InputStream is = null;
        try {
            is = mApplicationContext.getAssets().open(CONFIG_ASSETS_FILE_NAME);
            JSONObject json = new JSONObject(new String(Utils.toByteArray(is), "UTF-8"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mConfigs.put(key, json.get(key));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "cannot read assets/" + CONFIG_ASSETS_FILE_NAME + ": " + e);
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

    private void restore() {
        Map<String, ?> saved = mApplicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getAll();
        mValues.putAll(saved);
    }

    public Object get(String key) {
        return mValues.get(key);
    }

    public void put(String key, Object value) {
        mValues.put(key, value);
    }

    /**
     * 保存缓存里的简单类型值（字符串、布尔、数字）。
     */
    public void commit() {
        SharedPreferences.Editor editor = mApplicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        synchronized (mValues) {
            for (Map.Entry<String, Object> entry : mValues.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String) {
                    editor.putString(entry.getKey(), (String) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(entry.getKey(), (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(entry.getKey(), (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(entry.getKey(), (Long) value);
                } else if (value instanceof Float) {
                    editor.putFloat(entry.getKey(), (Float) value);
                }
            }
        }
        editor.commit();
    }

    /**
     * 配置文件里的值，没有时返回""。
     */
    public String getConfig(String key) {
        Object value = mConfigs.get(key);
        return value == null ? "" : value.toString();
    }

    public HashMap<String, Object> getConfigsMap() {
        return new HashMap<String, Object>(mConfigs);
    }

    /**
     * 初始化时放入的渠道参数（channel_params）。
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, Object> getParams() {
        return (HashMap<String, Object>) mValues.get("channel_params");
    }

    public Object getParamsValue(String key) {
        HashMap<String, Object> params = getParams();
        return params == null ? null : params.get(key);
    }

    public String getChannelId() {
        return getConfig("channel_id");
    }

    public String getSdkVersion() {
        return getConfig("sdk_version");
    }

    public String getConsumerKey() {
        return (String) mValues.get("consumer_key");
    }

    public String getConsumerSecret() {
        return (String) mValues.get("consumer_secret");
    }

    /**
     * 设备ID：设备ID库保存的first_udid；还没有时生成一个并保存，SDK各处用同一个。
     */
    public synchronized String getNewUDID() {
        String udid = BasicConfig.getString(BasicConfig.KEY_FIRST_UDID);
        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString();
            BasicConfig.putString(BasicConfig.KEY_FIRST_UDID, udid);
        }
        return udid;
    }

    /**
     * 旧的设备ID（支付库的请求里作为udid）。
     */
    public String getOldUDID() {
        return DeviceIdUtil.getUdid(mApplicationContext);
    }

    public String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * 登录后保存了令牌（is_token_ready）。
     */
    public boolean isTokenReady() {
        return Boolean.TRUE.equals(mValues.get("is_token_ready"));
    }

    /**
     * 计费界面是否横屏（is_orientation，默认横屏；竖屏游戏初始化支付时设为false）。
     */
    public boolean isOrientation() {
        return !Boolean.FALSE.equals(mValues.get("is_orientation"));
    }

    /**
     * 服务器下发的某项支付配置。
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, String> getPaymentConfig(String name) {
        return (HashMap<String, String>) mValues.get(name);
    }

    /**
     * 关闭当前界面并结束进程（缺少必需的支付配置时）。
     */
    public void destroyActivitiesAndExit(long code) {
        LogUtil.e(TAG, "destroyActivitiesAndExit " + code);
        if (mCurrentActivity != null) {
            mCurrentActivity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }
}
