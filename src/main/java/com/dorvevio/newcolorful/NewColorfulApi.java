package com.dorvevio.newcolorful;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

/**
 * 炫彩服务：登录后用游戏、渠道、账号、设备和游戏版本初始化
 */
public class NewColorfulApi {
    private static final String TAG = "NewColorfulApi";

    private static String sGameId;
    private static String sChannelId;
    private static String sAccountId;
    private static String sDeviceToken;
    private static String sGameVersion;

    public static void init(Activity activity, String gameId, String channelId, String accountId, String deviceToken, String gameVersion) {
        if (activity == null || TextUtils.isEmpty(gameId) || TextUtils.isEmpty(accountId)) {
            throw new IllegalArgumentException("NewColorfulApi.init: activity, gameId and accountId are required");
        }
        sGameId = gameId;
        sChannelId = channelId;
        sAccountId = accountId;
        sDeviceToken = deviceToken;
        sGameVersion = gameVersion;
        Log.d(TAG, "init gameId=" + sGameId + " channelId=" + sChannelId + " accountId=" + sAccountId
                + " deviceToken=" + sDeviceToken + " gameVersion=" + sGameVersion);
    }
}
