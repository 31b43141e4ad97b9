/*
 * Applies a login request to the game, user, SDK and common beans from InitParamHandler and keeps
 * references to them for the getters. setValue clears its fields and delegates to
 * setPlayerLoginParam, which does no validation. That method stops early when game info is missing
 * and otherwise stamps the event time and method. If a RequestVo was given, it copies only the
 * fields that are non-empty or positive, so earlier values survive absent ones. It also stores the
 * session start time that the logout and loading handlers measure against.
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

public class PlayerLoginHandler {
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

        setPlayerLoginParam(requestVo);
    }


    private static void setPlayerLoginParam(RequestVo requestVo) {
        // 从InitParamHandler取得初始化的参数值
        gameInfoBean = InitParamHandler.getGameInfoBean();
        // Returns with no log message; all four getters then return null.
        if (gameInfoBean == null) {
            return;
        }
        userParamBean = InitParamHandler.getUserParamBean();
        commonParamBean = InitParamHandler.getCommonParamBean();
        sdkParamBean = InitParamHandler.getSdkParamBean();
        //dtEventTime:检查是否为空,为空就传默认值"0000-00-00 00:00:00"
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        String dtEventTime = "0000-00-00 00:00:00";
        String time = sdf.format(new Date());
        if (!TextUtils.isEmpty(time)) {
            dtEventTime = sdf.format(new Date());
        }
        commonParamBean.setDtEventTime(dtEventTime);

        commonParamBean.setMethod("PlayerLogin");
        // A null request still yields an event time and method name, but no session start is
        // stored and no other bean field is updated.
        if (requestVo == null) {
            return;
        }

        // ExtStr1 is not reset here, so an empty value leaves whatever the common bean already
        // holds.
        if (!TextUtils.isEmpty(requestVo.getExtStr1())) {
            commonParamBean.setExtStr1(requestVo.getExtStr1());
        }

        // Copied unconditionally, unlike the other fields, so whatever value the request holds
        // replaces the old flag.
        commonParamBean.setGuestFlag(requestVo.getGuestFlag());

        if (!TextUtils.isEmpty(requestVo.getChannelOpenId())) {
            commonParamBean.setChannelOpenId(requestVo.getChannelOpenId());
        }
        if (!TextUtils.isEmpty(requestVo.getInnerExtProps())) {
            commonParamBean.setInnerExtProps(requestVo.getInnerExtProps());
        }
        if (!TextUtils.isEmpty(requestVo.getLoginType())) {
            commonParamBean.setLoginType(requestVo.getLoginType());
        }

        //保存启动session会话时间
        commonParamBean.setmSessionStartTime(System.currentTimeMillis());

        if (!TextUtils.isEmpty(requestVo.getGameSvrId())) {
            gameInfoBean.setGameSvrId(requestVo.getGameSvrId());
        }

        if (!TextUtils.isEmpty(requestVo.getvGameId())) {
            gameInfoBean.setvGameId(requestVo.getvGameId());
        }

        if (!TextUtils.isEmpty(requestVo.getvUsersid())) {
            userParamBean.setvUsersid(requestVo.getvUsersid());
        }

        if (!TextUtils.isEmpty(requestVo.getZoneId())) {
            gameInfoBean.setZoneId(requestVo.getZoneId());
        }

        // Only positive values overwrite, so a level or friend count of 0 keeps the value already
        // stored.
        if (requestVo.getLevel() > 0) {
            gameInfoBean.setLevel(requestVo.getLevel());
        }

        if (requestVo.getPlayerFriendsNum() > 0) {
            userParamBean.setPlayerFriendsNum(requestVo.getPlayerFriendsNum());
        }

        if (!TextUtils.isEmpty(requestVo.getvOpenId())) {
            sdkParamBean.setvOpenId(requestVo.getvOpenId());
        }

        if (!TextUtils.isEmpty(requestVo.getvGameUsersid())) {
            userParamBean.setvGameUsersid(requestVo.getvGameUsersid());
        }

        if (!TextUtils.isEmpty(requestVo.getRoleId())) {
            userParamBean.setRoleId(requestVo.getRoleId());
        }

        if (!TextUtils.isEmpty(requestVo.getUserProperty())) {
            userParamBean.setUserProperty(requestVo.getUserProperty());
        }
        if (!TextUtils.isEmpty(requestVo.getBandFlag())) {
            gameInfoBean.setBandFlag(requestVo.getBandFlag());
        }

        if (!TextUtils.isEmpty(requestVo.getvPlatformUserId())) {
            userParamBean.setvPlatformUserId(requestVo.getvPlatformUserId());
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
