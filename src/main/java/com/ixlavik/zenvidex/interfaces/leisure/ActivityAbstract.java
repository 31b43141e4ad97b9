/*
 * Base class for activity plugins that gives every ActivityInterface method an inert default, so a
 * subclass overrides only what its activity service offers. Queries answer negatively:
 * getActivityInfo returns null and isExistActivity returns false. No PluginResultHandler or
 * ActivityCallback passed in is ever invoked, so a caller gets no result from this class.
 * Registration, rewards, rankings, score and game-data reports, and activity lists are all
 * accepted and dropped.
 */
package com.ixlavik.zenvidex.interfaces.leisure;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.Map;

public abstract class ActivityAbstract extends Plugin implements ActivityInterface {

    /**
     * Overrides Plugin's initialization hook with an empty body, so the given context is neither
     * kept nor used here.
     */
    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void register(String pluginId, String deviceToken,
                         PluginResultHandler resultHandler) {
    }

    @Override
    public void showRegistInfoView(Activity activity,
                                   PluginResultHandler resultHandler) {

    }


    @Override
    public void getActivityRewards(String activityId,
                                   PluginResultHandler resultHandler) {

    }

    /**
     * One showActivityView overload takes a window width and the other takes nested option maps
     * keyed by string. Both ignore every argument and never call the callback.
     */
    @Override
    public void showActivityView(Activity activity, int type,
                                 int activityWindowWidth, ActivityCallback activityCallback) {

    }

    @Override
    public void showActivityView(Activity activity, int type,
                                 Map<String, Map<String, Object>> activityOption,
                                 ActivityCallback activityCallback) {

    }

    @Override
    public void getActivityNotice(int activityTypes, Map<String, Object> activityCategory,
                                  PluginResultHandler next) {

    }

    @Override
    public void getActivityList(int type, PluginResultHandler handler) {

    }

    @Override
    public void getActivityList(Map<String, String> data, PluginResultHandler handler) {
    }


    @Override
    public void showRankView(Activity activity,
                             PluginResultHandler resultHandler) {

    }


    /**
     * Score reports are discarded, including those with isReset set.
     */
    @Override
    public void reportActivityScore(float score, String uuid, boolean isReset) {

    }


    @Override
    public void reportGameData(String uid, Map<String, String> gameData,
                               PluginResultHandler resultHandler) {

    }


    @Override
    public String getActivityInfo() {
        // Null, not an empty string, signals that no activity info is available.
        return null;
    }


    @Override
    public boolean isExistActivity() {
        return false;
    }

    @Override
    public void getActivityListV2(int radio, PluginResultHandler handler) {

    }


}
