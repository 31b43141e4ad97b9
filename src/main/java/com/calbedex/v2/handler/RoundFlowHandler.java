/*
 * Builds a battle-round event: setValue clears five static snapshots, checks that score, time,
 * rank and gold are not negative, then fills them. The game, user, common and SDK objects come
 * from InitParamHandler. The common object gets the event time, the method name "RoundFlow" and
 * the optional extStr1. A new RoundFlowBean copies the battle id, type, result and the four
 * numeric values. Callers read the results through the static getters after setValue; a failed
 * check leaves every getter returning null.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.RoundFlowBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.RoundVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 对局流
 */
public class RoundFlowHandler {
    public static final String TAG = "Dsv2Trackstat";
    private static GameInfoBean gameInfoBean;

    private static UserParamBean userParamBean;

    private static CommonParamBean commonParamBean;

    private static SDKParamBean sdkParamBean;

    /**
     * Built fresh on each successful call; the other four fields hold whatever InitParamHandler
     * returns.
     */
    private static RoundFlowBean roundFlowBean;

    /**
     * The fields are cleared before validation, so a rejected round never exposes the previous
     * event's data.
     */
    public static void setValue(RoundVo roundVo) {// 1.清空上次数据
        gameInfoBean = null;
        userParamBean = null;
        commonParamBean = null;
        sdkParamBean = null;
        roundFlowBean = null;
        try {
            //2.检查参数
            checkRoundFlowParam(roundVo);
        } catch (Exception e) {
            // Only the first failing check's message is logged; the caller gets no exception and
            // sees only null getters.
            Log.e(TAG, e.getMessage());
            return;
        }
        //3.赋值
        setRoundFlowParam(roundVo);
    }

    /**
     * 参数检查-对局流
     */
    private static void checkRoundFlowParam(RoundVo roundVo) throws Exception {
        if (roundVo == null) {
            throw new Exception("RoundFlow interface call failed !!!  RoundVo is null");
        }

        // The numeric checks run in order and stop at the first negative value; for example, score
        // 5 with time -1 throws at the time check, and rank and gold are never examined. A value
        // of 0 passes every check.
        if (roundVo.getRoundScore() < 0) {
            throw new Exception("RoundFlow interface call failed !!!   The RoundScore parameter value fill in error, the value for the >=0 digital");
        }
        if (roundVo.getRoundTime() < 0) {
            throw new Exception("RoundFlow interface call failed !!!   The RoundTime parameter value fill in error, the value for the >=0 digital");
        }

        if (roundVo.getRank() < 0) {
            throw new Exception("RoundFlow interface call failed !!!   The Rank parameter value fill in error, the value for the >=0 digital");
        }
        if (roundVo.getGold() < 0) {
            throw new Exception("RoundFlow interface call failed !!!   The Gold parameter value fill in error, the value for the >=0 digital");
        }
    }

    /**
     * 赋值
     */
    private static void setRoundFlowParam(RoundVo roundVo) {
        // 1.获取基本信息
        gameInfoBean = InitParamHandler.getGameInfoBean();
        userParamBean = InitParamHandler.getUserParamBean();
        commonParamBean = InitParamHandler.getCommonParamBean();
        sdkParamBean = InitParamHandler.getSdkParamBean();

        // 2.设置对局流参数
        // 2.1.设置公共参数
        SimpleDateFormat ft = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String snapTime = ft.format(new Date());
        // Formatted in the default locale as a 19-character timestamp; the placeholder is used
        // only if formatting yields an empty string.
        commonParamBean.setDtEventTime(TextUtils.isEmpty(snapTime) ? "0000-00-00 00:00:00" : (ft).format(new Date()));
        commonParamBean.setMethod("RoundFlow");
        // Reset first so a missing extStr1 gives an empty value rather than the object's earlier
        // one.
        commonParamBean.setExtStr1("");
        if (!TextUtils.isEmpty(roundVo.getExtStr1())) {
            commonParamBean.setExtStr1(roundVo.getExtStr1());
        }

        //2.2.设置对局流必选值
        roundFlowBean = new RoundFlowBean();
        // Battle id, battle type and result are copied as given, because only the four numeric
        // fields were validated.
        roundFlowBean.setBattleID(roundVo.getBattleID());
        roundFlowBean.setBattleType(roundVo.getBattleType());
        roundFlowBean.setGold(roundVo.getGold());
        roundFlowBean.setRank(roundVo.getRank());
        roundFlowBean.setResult(roundVo.getResult());
        roundFlowBean.setRoundScore(roundVo.getRoundScore());
        roundFlowBean.setRoundTime(roundVo.getRoundTime());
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

    /**
     * 获取sdk信息
     */
    public static SDKParamBean getSdkParamBean() {
        return sdkParamBean;
    }


    /**
     * 获取对局流信息
     */
    public static RoundFlowBean getRoundFlowBean() {
        // Returns null before any successful setValue and after a failed one.
        return roundFlowBean;
    }
}
