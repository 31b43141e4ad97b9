package com.dorvevio.unifyhelper.core.util;

import android.content.Context;

import com.dorvevio.unifyhelper.utility.LogUtils;
import com.dorvevio.unifyhelper.utility.MD5Utils;
import com.dorvevio.unifyhelper.utility.net.OkHttpHelper;
import com.dorvevio.unifyservice.presenter.InitHelper;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class UnifyUtil {
    private static final String TAG = "UnifyUtil";

    /**
     * 剩余礼包数查询路径（相对逗玩城的服务地址）
     */
    private static final String REMAIN_GIFT_PATH = "gift/remain";

    /**
     * 服务页面请求参数：游戏、玩家、设备，入口初始化时下发的token，时间戳和签名
     * sign = md5(game_id + player_id + gid + timestamp + token)
     */
    public static HashMap<String, Object> getReqParams(String gameId, String playerId, String gid) {
        String token = InitHelper.initModel == null ? "" : InitHelper.initModel.accessToken;
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("game_id", gameId);
        params.put("player_id", playerId);
        params.put("gid", gid);
        params.put("token", token);
        params.put("timestamp", timestamp);
        params.put("sign", MD5Utils.getMD5String(gameId + playerId + gid + timestamp + token));
        return params;
    }

    /**
     * 查询玩家在逗玩城的剩余礼包数
     */
    public static void queryRemainGiftCount(Context context, String gameId, String playerId, String srvUrl,
            final RemainGiftCountQueryIntf queryIntf) {
        String gid = InitHelper.initModel == null ? "" : InitHelper.initModel.gid;
        OkHttpHelper.getInstance(context).get(srvUrl + REMAIN_GIFT_PATH, getReqParams(gameId, playerId, gid),
                new OkHttpHelper.OkHttpCallBack() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            JSONObject json = new JSONObject(responseBody.string());
                            if (json.optInt("code", -1) != 0) {
                                queryIntf.onFail(json.optString("msg"));
                                return;
                            }
                            queryIntf.onSuccess(json.getJSONObject("data").getInt("remain_gift_count"));
                        } catch (Exception e) {
                            LogUtils.e(TAG, "queryRemainGiftCount error:" + e);
                            queryIntf.onFail(String.valueOf(e.getMessage()));
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        queryIntf.onFail(message);
                    }
                });
    }

    public interface RemainGiftCountQueryIntf {
        void onSuccess(int remainGiftCount);

        void onFail(String msg);
    }
}
