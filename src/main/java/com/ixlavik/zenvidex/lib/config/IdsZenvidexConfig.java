package com.ixlavik.zenvidex.lib.config;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

/**
 * SDK配置：调试开关、服务器地址、游戏类型。
 */
public class IdsZenvidexConfig {

    private static final String TAG = "IdsZenvidexConfig";

    public static boolean DEBUG_VERSION = false;

    /** 游戏类型：1 联网游戏，2 单机游戏 */
    public static final int GAME_TYPE_ONLINE = 1;

    /**
     * 准备接口所需要的参数：读取服务器地址（assets/zenvidex/config.json），检查必要的配置。
     */
    public static void checkConfig(Context context) {
        OffcialUrlConfig.init(context);

        IdsZenvidexCache cache = IdsZenvidexCache.get(context);
        String[] required = {"ZENVIDEX_APP_KEY", "ZENVIDEX_APP_SECRET", "channel_id"};
        for (String key : required) {
            if (TextUtils.isEmpty(cache.getConfig(key))) {
                LogUtil.e(TAG, "missing config " + key + " in assets/ids_zenvidex_config.txt");
            }
        }
    }

    public static boolean isOnlineGame() {
        return String.valueOf(GAME_TYPE_ONLINE).equals(IdsZenvidexCache.get().getConfig("game_type"));
    }
}
