/*
 * Builds a role-flow event: setValue clears five static snapshots, validates the role fields, and
 * on success takes the game, user, common and SDK objects from InitParamHandler and creates a new
 * RoleFlowBean. The common object receives the event time, the method name "RoleFlow" and the
 * optional extStr1. The role bean copies the role id, operation type, level, name, sex and role
 * type from the RoleVo. Callers read the results through the static getters after setValue
 * returns, and every call replaces the previous event's state.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.RoleFlowBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.RoleVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RoleFlowHandler {
    public static final String TAG = "Dsv2Trackstat";
    private static GameInfoBean gameInfoBean;

    private static UserParamBean userParamBean;

    private static CommonParamBean commonParamBean;

    private static SDKParamBean sdkParamBean;

    /**
     * Built fresh on each successful call, while the other four fields hold whatever
     * InitParamHandler returns.
     */
    private static RoleFlowBean roleFlowBean;

    /**
     * 角色流
     */
    public static void setValue(RoleVo roleVo) {
        // 1.清空上次数据
        gameInfoBean = null;
        userParamBean = null;
        commonParamBean = null;
        sdkParamBean = null;
        roleFlowBean = null;
        // Clearing comes first so a rejected RoleVo leaves every getter returning null.
        try {
            //2.检查参数
            checkRoleFlowParam(roleVo);
        } catch (Exception e) {
            // The message of the first failing check is logged and setValue returns quietly, so
            // nothing is assigned.
            Log.e(TAG, e.getMessage());
            return;
        }
        //3.赋值
        setRoleFlowParam(roleVo);
    }

    /**
     * 参数检查-角色流
     */
    private static void checkRoleFlowParam(RoleVo roleVo) throws Exception {
        if (roleVo == null) {
            throw new Exception("RoleFlow interface call failed !!!  RoleVo is null");
        }

        // TextUtils.isEmpty treats null and the empty string alike, so either one fails the id,
        // name and sex checks.
        if (TextUtils.isEmpty(roleVo.getiRoleId())) {
            throw new Exception("RoleFlow interface call failed !!!   The iRoleId parameter value must not be empty");
        }

        if (TextUtils.isEmpty(roleVo.getvRoleName())) {
            throw new Exception("RoleFlow interface call failed !!!   The vRoleName parameter value must not be empty");
        }

        if (TextUtils.isEmpty(roleVo.getvRoleSex())) {
            throw new Exception("RoleFlow interface call failed !!!   The vRoleSex parameter value must not be empty");
        }
        // Level 0 passes and only negative values are rejected; for example, level -1 throws here
        // once the three string checks have passed.
        if (roleVo.getvRoleLevel() < 0) {
            throw new Exception("RoleFlow interface call failed !!!   The vRoleLevel parameter value fill in error, the value for the >=0 digital");
        }
    }

    /**
     * 赋值
     */
    private static void setRoleFlowParam(RoleVo roleVo) {
        // 1.获取基本信息
        gameInfoBean = InitParamHandler.getGameInfoBean();
        userParamBean = InitParamHandler.getUserParamBean();
        commonParamBean = InitParamHandler.getCommonParamBean();
        sdkParamBean = InitParamHandler.getSdkParamBean();


        // 2.设置角色流参数
        // 2.1.设置公共参数
        SimpleDateFormat ft = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String snapTime = ft.format(new Date());
        // The time uses the default locale and a 19-character pattern; the placeholder is used
        // only if formatting yields an empty string.
        commonParamBean.setDtEventTime(TextUtils.isEmpty(snapTime) ? "0000-00-00 00:00:00" : (ft).format(new Date()));
        commonParamBean.setMethod("RoleFlow");
        // Reset first so a missing extStr1 gives an empty value, not the one the object held
        // before.
        commonParamBean.setExtStr1("");
        if (!TextUtils.isEmpty(roleVo.getExtStr1())) {
            commonParamBean.setExtStr1(roleVo.getExtStr1());
        }

        //2.2.设置角色流必选值
        roleFlowBean = new RoleFlowBean();
        roleFlowBean.setiRoleId(roleVo.getiRoleId());
        // The operation type is copied without validation, and so is the optional role type below.
        roleFlowBean.setvOperationType(roleVo.getVPERATIONTYPE());
        roleFlowBean.setvRoleLevel(roleVo.getvRoleLevel());
        roleFlowBean.setvRoleName(roleVo.getvRoleName());
        roleFlowBean.setvRoleSex(roleVo.getvRoleSex());

        //2.3.设置可选参数
        roleFlowBean.setvRoleType(roleVo.getvRoleType());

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
     * 获取角色流信息
     */
    public static RoleFlowBean getRoleFlowBean() {
        // Returns null before the first successful setValue and after any failed one.
        return roleFlowBean;
    }
}
