/*
 * Records a player-registration event by filling three static snapshots that callers read back
 * through the getters once setValue returns. setValue clears the snapshots, validates the request,
 * then takes the game, user and common objects from InitParamHandler and writes the event name,
 * time and request values into them. A failed check, or missing game info, leaves some or all
 * getters returning null. All state is static, so each call replaces the previous event.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.RequestVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 用户注册
 */
public class PlayerRegisterHandler {
    public static final String TAG = "Dsv2Trackstat";
    private static GameInfoBean gameInfoBean;
    private static UserParamBean userParamBean;
    /**
     * These three fields hold the objects handed out by InitParamHandler during the last
     * successful call, and are null before any call.
     */
    private static CommonParamBean commonParamBean;

    /**
     * 注册
     */
    public static void setValue(RequestVo requestVo) {
        // 1.清空上次注册数据
        gameInfoBean = null;
        userParamBean = null;
        commonParamBean = null;

        // Clearing happens before validation so that a rejected request leaves every getter
        // returning null instead of the previous event's objects.
        try {
            //2.检查注册参数
            checkPlayerRegisterParam(requestVo);
        } catch (Exception e) {
            // Only the message of the first failing check is logged; the exception is not passed
            // on to the caller, who can detect failure only through null getters.
            Log.e(TAG, e.getMessage());
            return;
        }
        //3.赋值
        setPlayerRegisterParam(requestVo);
    }


    /**
     * 赋值
     */
    private static void setPlayerRegisterParam(RequestVo requestVo) {

        // 1.获取基本信息
        gameInfoBean = InitParamHandler.getGameInfoBean();
        // On this path userParamBean and commonParamBean are still null from the clearing step, so
        // every getter returns null.
        if (gameInfoBean == null) {
            Log.e(TAG, "Registration interface call failed !!!  GameInfo is null");
            return;
        }
        userParamBean = InitParamHandler.getUserParamBean();
        commonParamBean = InitParamHandler.getCommonParamBean();

        // 2.设置注册信息
        SimpleDateFormat ft = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String snapTime = ft.format(new Date());
        // The time uses the device's default locale and a 19-character pattern; the placeholder is
        // chosen only if formatting yields an empty string.
        commonParamBean.setDtEventTime(TextUtils.isEmpty(snapTime) ? "0000-00-00 00:00:00" : (ft).format(new Date()));
        commonParamBean.setMethod("PlayerRegister");
        // Reset first so that an empty or null extStr1 leaves an empty value rather than whatever
        // the object already held.
        commonParamBean.setExtStr1("");
        if (!TextUtils.isEmpty(requestVo.getExtStr1())) {
            commonParamBean.setExtStr1(requestVo.getExtStr1());
        }
        // 更新可选参数
        if (!TextUtils.isEmpty(requestVo.getGameSvrId())) {
            // Server id and zone id are overwritten only when non-empty; otherwise the values
            // already on the game info object stay.
            gameInfoBean.setGameSvrId(requestVo.getGameSvrId());
        }

        if (!TextUtils.isEmpty(requestVo.getZoneId())) {
            gameInfoBean.setZoneId(requestVo.getZoneId());
        }

        // Set without a check because checkPlayerRegisterParam has already rejected a null or
        // empty user id.
        userParamBean.setvUsersid(requestVo.getvUsersid());

    }


    /**
     * 参数检查 注册
     */
    private static void checkPlayerRegisterParam(RequestVo requestVo) throws Exception {
        // Checks run in order and throw at the first failure, so a null request never reaches the
        // user-id check.
        if (requestVo == null) {
            throw new Exception("Registration interface call failed !!!  RequestVo is null");
        }

        if (TextUtils.isEmpty(requestVo.getvUsersid())) {
            throw new Exception("Registration interface call failed !!!   vUsersid is null");
        }

    }

    /**
     * 获取游戏数据
     */
    public static GameInfoBean getGameInfoBean() {
        return gameInfoBean;
    }


    /**
     * 获取用户信息
     */
    public static UserParamBean getUserParamBean() {
        return userParamBean;
    }

    /**
     * 获取公共信息
     */
    public static CommonParamBean getCommonParamBean() {
        return commonParamBean;
    }

}
