package com.ixlavik.zenvidex.interfaces.leisure;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.Map;

/**
 * 活动插件
 */
public interface ActivityInterface {

    void onUserLogin();

    void register(String pluginId, String deviceToken, PluginResultHandler resultHandler);

    void showRegistInfoView(Activity activity, PluginResultHandler resultHandler);

    void getActivityRewards(String activityId, PluginResultHandler resultHandler);

    void showActivityView(Activity activity, int type, int activityWindowWidth, ActivityCallback activityCallback);

    void showActivityView(Activity activity, int type, Map<String, Map<String, Object>> activityOption,
                          ActivityCallback activityCallback);

    void getActivityNotice(int activityTypes, Map<String, Object> activityCategory, PluginResultHandler next);

    void getActivityList(int type, PluginResultHandler handler);

    void getActivityList(Map<String, String> data, PluginResultHandler handler);

    void showRankView(Activity activity, PluginResultHandler resultHandler);

    void reportActivityScore(float score, String uuid, boolean isReset);

    void reportGameData(String uid, Map<String, String> gameData, PluginResultHandler resultHandler);

    String getActivityInfo();

    boolean isExistActivity();

    void getActivityListV2(int radio, PluginResultHandler handler);
}
