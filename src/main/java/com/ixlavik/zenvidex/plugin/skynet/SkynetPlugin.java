package com.ixlavik.zenvidex.plugin.skynet;

import android.content.Context;

import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.leisure.InitializeInterface;
import com.ixlavik.zenvidex.lib.config.OffcialUrlConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器配置与更新插件（"skynet"）：向APP初始化接口服务器（config.json的APP_INIT_PREFIX）查询，
 * 应答原样交给回调。
 */
public class SkynetPlugin extends Plugin implements InitializeInterface {
    private static final String TAG = "SkynetPlugin";

    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public void checkUpdate(Map<String, Object> params, PluginResultHandler handler) {
        request("checkUpdate", params, handler);
    }

    @Override
    public void getGameConfig(int gameType, Map<String, String> params, PluginResultHandler handler) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        if (params != null) {
            data.putAll(params);
        }
        data.put("game_type", gameType);
        request("getGameConfig", data, handler);
    }

    @Override
    public void getMultiChargePointConfig(Map<String, Object> params, PluginResultHandler handler) {
        request("getMultiChargePointConfig", params, handler);
    }

    @Override
    public void versionUpdateCheck(Map<String, Object> params, PluginResultHandler handler) {
        request("versionUpdateCheck", params, handler);
    }

    @Override
    public void versionUpdate(Map<String, Object> params, PluginResultHandler handler) {
        request("versionUpdate", params, handler);
    }

    /** 带上游戏的标识和版本，把请求发到APP初始化接口服务器的path */
    public static void request(final String path, Map<String, ?> params, final PluginResultHandler handler) {
        IdsZenvidexCache cache = IdsZenvidexCache.get();
        HashMap<String, Object> data = new HashMap<String, Object>();
        if (params != null) {
            data.putAll(params);
        }
        data.put("app_key", cache.getConsumerKey());
        data.put("game_id", cache.getParamsValue("GAME_ID"));
        data.put("channel_id", cache.getChannelId());
        data.put("game_version", cache.getConfig("game_version"));
        data.put("sdk_version", cache.getSdkVersion());
        String url = OffcialUrlConfig.getOfficialUrl().getOnlineAppInitPrefix() + path;
        RequestExecutor.makeRequestInBackground("POST", url, data, 0, null, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.d(TAG, path + " -> " + result);
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result));
            }

            @Override
            public void onFail(ServerError error) {
                LogUtil.d(TAG, path + " failed: " + error.err_detail);
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail, error.err_code));
            }
        });
    }
}
