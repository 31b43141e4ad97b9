/*
 * Builds the parameters of a MoneyFlow event describing one currency change. setValue clears its
 * static fields and validates the MoneyVo. On success it fetches the beans from InitParamHandler,
 * stamps the common bean with the current time, method name and optional extension string, and
 * records the level on the game info bean. It then copies the money fields into a new
 * MoneyFlowBean. Rejected input or missing game info leaves every getter returning null.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.MoneyFlowBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.MoneyVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/***********************************************************************
 * 所有的Dsv2Track接口，必须在初始化函数成功调用之后才能执行。 若不按照以上调用，会出现不可预知的错误！
 ***********************************************************************/

public class MoneyFlowHandler {
    public static final String TAG = "Dsv2Trackstat";
    private static SDKParamBean sdkParamBean = null;
    private static GameInfoBean gameInfoBean = null;
    private static UserParamBean userParamBean = null;
    private static CommonParamBean commonParamBean = null;
    private static MoneyFlowBean moneyFlowBean = null;

    public static void setValue(MoneyVo moneyVo) {
        gameInfoBean = null;
        userParamBean = null;
        commonParamBean = null;
        sdkParamBean = null;
        moneyFlowBean = null;
        try {
            // 检查输入参数
            checkMoneyFlowParam(moneyVo);
        } catch (Exception e) {
            // The exception message is logged and setValue returns, so the caller gets no error
            // for invalid input.
            Log.e(TAG, e.getMessage());
            return;
        }
        // 设置MoneyFlow接口参数
        setMoneyFlowParam(moneyVo);
    }

    // 检查输入参数
    private static void checkMoneyFlowParam(MoneyVo moneyVo) throws Exception {
        if (moneyVo == null) {
            throw new Exception("MoneyFlow interface call failed !!!  MoneyVo is null");
        }

        // The amount must be non-negative; the direction is carried separately in AddOrReduce.
        if (moneyVo.getiMoney() < 0) {
            throw new Exception(
                    "MoneyFlow interface call failed !!!   The iMoney parameter value fill in error, the value for the >=0 digital");
        }

        // Only the exact values 0 and 1 pass; for example 2 or -1 are rejected.
        if ((moneyVo.getAddOrReduce() != 0) && (moneyVo.getAddOrReduce() != 1))
        {
            throw new Exception(
                    "MoneyFlow interface call failed !!!   The AddOrReduce parameter value fill in error,, the range (0, 1)");
        }

        // Level zero is accepted.
        if (moneyVo.getLevel() < 0) {
            throw new Exception(
                    "MoneyFlow interface call failed !!!   The Level parameter value fill in error, the value for the >=0 digital");
        }
    }

    // 设置MoneyFlow接口参数
    private static void setMoneyFlowParam(MoneyVo moneyVo) {

        // 从InitParamHandler取得初始化的参数值
        gameInfoBean = InitParamHandler.getGameInfoBean();
        if (gameInfoBean == null) {
            Log.e(TAG, "MoneyFlow interface call failed !!!  GameInfo is null");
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
        commonParamBean.setMethod("MoneyFlow");
        // Cleared first and overwritten only by a non-empty value, so an empty or null extension
        // from the caller reports an empty string instead of the previous event's value.
        commonParamBean.setExtStr1("");

        if (!TextUtils.isEmpty(moneyVo.getExtStr1())) {
            commonParamBean.setExtStr1(moneyVo.getExtStr1());
        }

        // The validated level goes onto the game info bean, not onto the MoneyFlowBean.
        gameInfoBean.setLevel(moneyVo.getLevel());

        // 设置MoneyFlowBean接口参数实际值
        moneyFlowBean = new MoneyFlowBean();

        // Fields are copied as given; apart from iMoney, AddOrReduce and level none is validated,
        // so afterMoney, money type, reason, subReason and sceneType may hold any value.
        moneyFlowBean.setAddOrReduce(moneyVo.getAddOrReduce());
        moneyFlowBean.setAfterMoney(moneyVo.getAfterMoney());
        moneyFlowBean.setiMoney(moneyVo.getiMoney());
        moneyFlowBean.setiMoneyType(moneyVo.getiMoneyType());
        moneyFlowBean.setReason(moneyVo.getReason());
        moneyFlowBean.setSubReason(moneyVo.getSubReason());
        moneyFlowBean.setSceneType(moneyVo.getSceneType());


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

    // 获取moneyFlowBean参数
    public static MoneyFlowBean getMoneyFlowBean() {
        return moneyFlowBean;
    }
}
