/*
 * Builds a social-interaction event: setValue clears five static snapshots, checks that count and
 * received number are not negative, then fills them. The game, user, common and SDK objects come
 * from InitParamHandler. The common object gets the event time, the method name "SnsFlow" and the
 * optional extStr1. A new SnsFlowBean copies the counts and the SNS type and subtype. Callers read
 * the results through the static getters after setValue, and every call replaces the previous
 * event's state.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.SnsFlowBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.SnsVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 社交流
 */
public class SnsFlowHandler {
    public static final String TAG = "Dsv2Trackstat";
    private static GameInfoBean gameInfoBean;

    private static UserParamBean userParamBean;

    private static CommonParamBean commonParamBean;

    private static SDKParamBean sdkParamBean;

    /**
     * Created anew on each successful call; null after a rejected call or before the first call.
     */
    private static SnsFlowBean snsFlowBean;

    /**
     * Clearing precedes validation so a rejected SnsVo leaves every getter returning null.
     */
    public static void setValue(SnsVo snsVo) {// 1.清空上次数据
        gameInfoBean = null;
        userParamBean = null;
        commonParamBean = null;
        sdkParamBean = null;
        snsFlowBean = null;
        try {
            //2.检查参数
            checkSnsFlowParam(snsVo);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return;
        }
        //3.赋值
        setSnsFlowParam(snsVo);
    }

    /**
     * 参数检查-社交流
     */
    private static void checkSnsFlowParam(SnsVo snsVo) throws Exception {
        if (snsVo == null) {
            throw new Exception("SnsFlow interface call failed !!!  SnsVo is null");
        }

        // Zero passes, so count 0 with received number 0 is accepted; count -1 throws here before
        // the received-number check runs.
        if (snsVo.getCount() < 0) {
            throw new Exception("SnsFlow interface call failed !!!   The Count parameter value fill in error, the value for the >=0 digital");
        }
        if (snsVo.getRecNum() < 0) {
            throw new Exception("SnsFlow interface call failed !!!   The RecNum parameter value fill in error, the value for the >=0 digital");
        }

    }

    /**
     * 赋值
     */
    private static void setSnsFlowParam(SnsVo snsVo) {
        // 1.获取基本信息
        gameInfoBean = InitParamHandler.getGameInfoBean();
        userParamBean = InitParamHandler.getUserParamBean();
        commonParamBean = InitParamHandler.getCommonParamBean();
        sdkParamBean = InitParamHandler.getSdkParamBean();


        // 2.设置社交流参数
        // 2.1.设置公共参数
        SimpleDateFormat ft = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String snapTime = ft.format(new Date());
        // Formatted in the default locale as a 19-character timestamp; the placeholder is chosen
        // only if formatting yields an empty string.
        commonParamBean.setDtEventTime(TextUtils.isEmpty(snapTime) ? "0000-00-00 00:00:00" : (ft).format(new Date()));
        commonParamBean.setMethod("SnsFlow");
        // Reset first so an empty or null extStr1 yields an empty value instead of the object's
        // earlier one.
        commonParamBean.setExtStr1("");
        if (!TextUtils.isEmpty(snsVo.getExtStr1())) {
            commonParamBean.setExtStr1(snsVo.getExtStr1());
        }

        //2.2.设置社交流必选值
        snsFlowBean = new SnsFlowBean();
        // Only these two counts were validated; the SNS type and subtype are copied without
        // checks.
        snsFlowBean.setRecNum(snsVo.getRecNum());
        snsFlowBean.setCount(snsVo.getCount());
        snsFlowBean.setSnsType(snsVo.getSNSType());

        //2.3.设置可选参数
        snsFlowBean.setSnsSubType(snsVo.getSNSSubType());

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
     * 获取社交流信息
     */
    public static SnsFlowBean getSnsFlowBean() {
        // Returns null until setValue succeeds.
        return snsFlowBean;
    }
}
