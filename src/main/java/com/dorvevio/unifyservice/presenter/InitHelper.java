package com.dorvevio.unifyservice.presenter;

import android.content.Context;

import com.dorvevio.unifyhelper.utility.LogUtils;
import com.dorvevio.unifyhelper.utility.net.OkHttpHelper;
import com.dorvevio.unifyservice.contract.BaseListener;
import com.dorvevio.unifyservice.contract.ErrorCode;
import com.dorvevio.unifyservice.model.init.InitConfigModel;
import com.dorvevio.unifyservice.model.init.InitModel;
import com.dorvevio.unifyservice.model.plugins.PluginModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 入口初始化：按玩家向服务端请求入口配置（皮肤、服务列表、token）
 */
public class InitHelper {
    private static final String TAG = "InitHelper";

    /**
     * assets里的入口设置，INIT_URL为入口配置的地址
     */
    private static final String CONFIG_FILE = "dorvevio/unifyservice_config.json";

    public static InitConfigModel initConfigModel;
    public static InitModel initModel;
    /**
     * 服务端下发的服务列表
     */
    public static List<PluginModel.ConfigData> pluginConfigs;

    public static void requestConfig(Context context, HashMap<String, Object> params, final BaseListener listener) {
        final InitModel model = new InitModel();
        model.gameId = (String) params.get("gameId");
        model.playerId = (String) params.get("playerId");
        model.gid = (String) params.get("gid");

        String url;
        try {
            url = new JSONObject(readAsset(context, CONFIG_FILE)).getString("INIT_URL");
        } catch (Exception e) {
            LogUtils.e(TAG, "no entrance setting in assets/" + CONFIG_FILE + ": " + e);
            listener.callback(ErrorCode.errCode_Fail, "no entrance setting");
            return;
        }
        HashMap<String, Object> query = new HashMap<String, Object>();
        query.put("game_id", model.gameId);
        query.put("player_id", model.playerId);
        query.put("gid", model.gid);
        query.put("uid", params.get("uid"));
        query.put("channel_id", params.get("channelId"));
        query.put("consumer_key", params.get("consumerKey"));
        query.put("game_type", params.get("gameType"));
        OkHttpHelper.getInstance(context).get(url, query, new OkHttpHelper.OkHttpCallBack() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    JSONObject json = new JSONObject(responseBody.string());
                    if (json.optInt("code", -1) != 0) {
                        listener.callback(ErrorCode.errCode_Fail, json.optString("msg"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    Gson gson = new Gson();
                    initConfigModel = gson.fromJson(data.toString(), InitConfigModel.class);
                    pluginConfigs = gson.fromJson(data.getJSONArray("plugins").toString(),
                            new TypeToken<List<PluginModel.ConfigData>>() {
                            }.getType());
                    model.accessToken = data.getString("access_token");
                    initModel = model;
                    LogUtils.d(TAG, "entrance config: trial=" + initConfigModel.is_trial + ", services=" + pluginConfigs.size());
                    listener.callback(ErrorCode.errCode_Success, "");
                } catch (Exception e) {
                    LogUtils.e(TAG, "bad entrance config: " + e);
                    listener.callback(ErrorCode.errCode_Fail, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFail(String message) {
                LogUtils.e(TAG, "entrance config request failed: " + message);
                listener.callback(ErrorCode.errCode_Fail, message);
            }
        });
    }

    private static String readAsset(Context context, String name) throws Exception {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
