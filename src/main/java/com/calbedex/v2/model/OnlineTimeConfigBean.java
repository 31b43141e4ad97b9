/*
 * Parses and selects the heartbeat configuration for online-time reporting.
 * jsonToOnlineTimeConfigBean reads a JSON object with a "normal" object and a "special" array into
 * a default NormalBean and a list of SpecialBeans. getCurrentGameConfig then picks the rule for
 * the running game, using the GameInfoBean held by InitParamHandler. An entry matching both app
 * key and the fixed SDK version wins, then one matching only the app key, then one matching only
 * the version, otherwise normal. Parse errors are printed and leave defaults rather than throwing.
 */
package com.calbedex.v2.model;

import com.calbedex.v2.handler.InitParamHandler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineTimeConfigBean {

    /**
     * Default rule (not stopped, 30 s) used until parsing replaces it and whenever no special
     * entry matches.
     */
    public NormalBean normal = new NormalBean(null);
    public List<SpecialBean> special = new ArrayList<>(0);

    public NormalBean getCurrentGameConfig() {
        GameInfoBean gameInfoBean = InitParamHandler.getGameInfoBean();
        // Within each of the three categories the last matching entry in the list wins, because a
        // later match overwrites the variable.
        SpecialBean gameConfigWithAppKey = null, gameConfigWithVersion = null, gameConfigWithAppKeyAndVersion = null;
        if (gameInfoBean != null) {
            for (SpecialBean bean : this.special) {
                if (bean.appKey != null && bean.appKey.equals(gameInfoBean.getvGameAppkey()) && bean.dlogSdkVersion != null && bean.dlogSdkVersion.equals("1.7.13")) {
                    gameConfigWithAppKeyAndVersion = bean;
                }
                // An entry with the game's app key but an empty version counts only here. Example:
                // given {appKey matches, version ""} and {appKey "", version matches}, the first
                // is returned because app-key-only ranks above version-only.
                if (bean.appKey != null && bean.appKey.equals(gameInfoBean.getvGameAppkey()) && TextUtils.isEmpty(bean.dlogSdkVersion)) {
                    gameConfigWithAppKey = bean;
                }
                if (bean.dlogSdkVersion != null && bean.dlogSdkVersion.equals("1.7.13") && TextUtils.isEmpty(bean.appKey)) {
                    gameConfigWithVersion = bean;
                }
            }
        }

        if (gameConfigWithAppKeyAndVersion != null) {
            return gameConfigWithAppKeyAndVersion;
        } else if (gameConfigWithAppKey != null) {
            return gameConfigWithAppKey;
        } else if (gameConfigWithVersion != null) {
            return gameConfigWithVersion;
        }
        return normal;
    }

    public static OnlineTimeConfigBean jsonToOnlineTimeConfigBean(String str) {
        OnlineTimeConfigBean onlineTimeConfigBean = new OnlineTimeConfigBean();
        try {
            // Both "normal" and "special" are fetched before anything is assigned, so if either
            // key is missing the exception leaves normal at its default and special empty. If an
            // array element is not an object, the cast throws after normal was set, and special
            // stays empty.
            JSONObject object = new JSONObject(str);
            JSONObject normalObj = object.getJSONObject("normal");
            JSONArray specialJsonArr = object.getJSONArray("special");
            onlineTimeConfigBean.normal = new OnlineTimeConfigBean.NormalBean(normalObj);
            List<OnlineTimeConfigBean.SpecialBean> specials = new ArrayList<OnlineTimeConfigBean.SpecialBean>();
            for (int i = 0; i < specialJsonArr.length(); i++) {
                JSONObject specialJsonObj = (JSONObject) specialJsonArr.get(i);
                OnlineTimeConfigBean.SpecialBean bean = new OnlineTimeConfigBean.SpecialBean(specialJsonObj);
                specials.add(bean);
            }
            onlineTimeConfigBean.special = specials;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return onlineTimeConfigBean;
    }

    /**
     * isStop为true表示终止心跳上报，为false表示继续上报。
     * intervalTime表示心跳频率，默认为30s，低于5则按5s处理
     */
    public static class NormalBean {

        public boolean isStop;
        private int intervalTime;

        /**
         * A null or empty object keeps isStop false and the interval at 30; a present object with
         * no isStop reads false and no intervalTime reads 30.
         */
        public NormalBean(JSONObject normalObj) {
            isStop = false;
            intervalTime = 30;
            if (normalObj != null && normalObj.length() > 0) {
                try {
                    isStop = normalObj.optBoolean("isStop");
                    intervalTime = normalObj.optInt("intervalTime", 30);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Clamped only on read. A stored 3, 0 or negative value returns 5, and 45 returns 45;
         * toJsonString still writes the raw stored value.
         */
        public int getIntervalTime() {
            return intervalTime >= 5 ? intervalTime : 5;
        }

        public String toJsonString() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("isStop", isStop);
                obj.put("intervalTime", intervalTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    /**
     * 除了normal中的变量，还可以包含appKey，dlogSdkVersion。
     * appkey和dlogSdkVersion表示只针对指定的游戏和版本生效。
     */
    public static class SpecialBean extends NormalBean {
        public String appKey = "";
        public String dlogSdkVersion = "";

        /**
         * optString yields "" for an absent key, and getCurrentGameConfig treats an empty appKey
         * or version as a wildcard.
         */
        public SpecialBean(JSONObject specialObj) {
            super(specialObj);
            try {
                appKey = specialObj.optString("appKey");
                dlogSdkVersion = specialObj.optString("dlogSdkVersion");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
