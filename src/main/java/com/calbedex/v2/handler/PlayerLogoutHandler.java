/*
 * Fills the beans for a PlayerLogout event and keeps references to them for the getters. After
 * clearing its fields, setPlayerLogoutParam fetches the beans from InitParamHandler and stops if
 * game info is missing. It then stamps the time and method and computes online time from the
 * session start. Finally it applies any non-empty or positive request fields over the existing
 * values.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.RequestVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/***********************************************************************
 * 所有的Dsv2Track接口，必须在初始化函数成功调用之后才能执行。 若不按照以上调用，会出现不可预知的错误！
 ***********************************************************************/

public class PlayerLogoutHandler {
    public static final String TAG = "Dsv2Trackstat";
    private static SDKParamBean sdkParamBean = null;
    private static GameInfoBean gameInfoBean = null;
    private static UserParamBean userParamBean = null;
    private static CommonParamBean commonParamBean = null;


    public static void setValue(RequestVo requestVo) {
        gameInfoBean = null;
        userParamBean = null;
        commonParamBean = null;
        sdkParamBean = null;

        setPlayerLogoutParam(requestVo);
    }

    private static void setPlayerLogoutParam(RequestVo requestVo) {

        gameInfoBean = InitParamHandler.getGameInfoBean();
        // Returns without logging; the getters then all return null.
        if (gameInfoBean == null) {
            return;
        }
        userParamBean = InitParamHandler.getUserParamBean();
        commonParamBean = InitParamHandler.getCommonParamBean();
        sdkParamBean = InitParamHandler.getSdkParamBean();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        String dtEventTime = "0000-00-00 00:00:00";
        String time = sdf.format(new Date());
        if (!TextUtils.isEmpty(time)) {
            dtEventTime = sdf.format(new Date());
        }
        commonParamBean.setDtEventTime(dtEventTime);
        commonParamBean.setMethod("PlayerLogout");

        // 在线时长：会话开始至今的秒数
        long onlineTime = 0;
        // The session start is written by PlayerLoginHandler; while it is null the online time
        // stays 0.
        if (commonParamBean.getmSessionStartTime() != null) {
            // Milliseconds since session start, truncated to seconds: a start at 100,000 ms and a
            // logout at 3,700,000 ms gives 3,600.
            onlineTime = (System.currentTimeMillis() - commonParamBean.getmSessionStartTime()) / 1000;
        }

        // Set before the null check on the request, so online time is recorded even when requestVo
        // is null.
        userParamBean.setOnlineTime(onlineTime);
        if (requestVo == null) {
            return;
        }
        if (!TextUtils.isEmpty(requestVo.getGameSvrId())) {
            gameInfoBean.setGameSvrId(requestVo.getGameSvrId());
        }

        if (!TextUtils.isEmpty(requestVo.getvUsersid())) {
            userParamBean.setvUsersid(requestVo.getvUsersid());
        }

        if (!TextUtils.isEmpty(requestVo.getZoneId())) {
            gameInfoBean.setZoneId(requestVo.getZoneId());
        }

        // Zero is treated as absent, so the stored level or friend count is kept.
        if (requestVo.getLevel() > 0) {
            gameInfoBean.setLevel(requestVo.getLevel());
        }

        if (requestVo.getPlayerFriendsNum() > 0) {
            userParamBean.setPlayerFriendsNum(requestVo.getPlayerFriendsNum());
        }

        if (!TextUtils.isEmpty(requestVo.getRoleId())) {
            userParamBean.setRoleId(requestVo.getRoleId());
        }

        // Not reset first, so an empty value keeps the extension string already on the common
        // bean.
        if (!TextUtils.isEmpty(requestVo.getExtStr1())) {
            commonParamBean.setExtStr1(requestVo.getExtStr1());
        }

    }

    // 获取gameinfo参数
    public static GameInfoBean getGameInfoBean() {
        return gameInfoBean;
    }

    // 获取userparam参数
    public static UserParamBean getUserParamBean() {
        return userParamBean;
    }

    // 获取common参数
    public static CommonParamBean getCommonParamBean() {
        return commonParamBean;
    }

    // 获取sdkparam参数
    public static SDKParamBean getSdkParamBean() {
        return sdkParamBean;
    }
}
