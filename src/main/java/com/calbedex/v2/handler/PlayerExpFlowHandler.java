/*
 * Builds the parameters of a PlayerExpFlow event recording an experience change between two
 * levels. setValue clears its static fields and checks that the PlayerExpVo is present and that
 * its change, levels and time are not negative. It then fetches the beans from InitParamHandler,
 * stamps the common bean with the current time, method name and optional extension string, and
 * copies the experience fields into a new PlayerExpFlowBean. After rejected input every getter
 * returns null until the next successful call.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.PlayerExpFlowBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.PlayerExpVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/***********************************************************************
 * 所有的Dsv2Track接口，必须在初始化函数成功调用之后才能执行。 若不按照以上调用，会出现不可预知的错误！
 ***********************************************************************/

public class PlayerExpFlowHandler {
    public static final String TAG = "Dsv2Trackstat";
    private static SDKParamBean sdkParamBean = null;
    private static GameInfoBean gameInfoBean = null;
    private static UserParamBean userParamBean = null;
    private static CommonParamBean commonParamBean = null;
    /**
     * Holds the last successfully built event; each valid setValue call replaces it.
     */
    private static PlayerExpFlowBean playerExpFlowBean = null;

    public static void setValue(PlayerExpVo playerExpVo) {
        gameInfoBean = null;
        userParamBean = null;
        commonParamBean = null;
        sdkParamBean = null;
        // Nulling all fields first means an aborted call leaves no mix of this event's and the
        // previous event's values.
        playerExpFlowBean = null;
        try {
            // 检查输入参数
            checkPlayerExpFlowParam(playerExpVo);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return;
        }
        // 设置PlayerExpFlow接口参数
        setPlayerExpFlowParam(playerExpVo);
    }

    // 检查输入参数
    private static void checkPlayerExpFlowParam(PlayerExpVo playerExpVo) throws Exception {
        if (playerExpVo == null) {
            throw new Exception("PlayerExpFlow interface call failed !!!  PlayerExpVo is null");
        }

        // Zero passes and only negatives are refused, so a decrease cannot be given as a negative
        // change.
        if (playerExpVo.getExpChange() < 0) {
            throw new Exception(
                    "PlayerExpFlow interface call failed !!!   The ExpChange parameter value fill in error, the value for the >=0 digital");
        }

        // BeforeLevel and AfterLevel are checked independently; nothing requires AfterLevel to be
        // at least BeforeLevel.
        if (playerExpVo.getBeforeLevel() < 0) {
            throw new Exception(
                    "PlayerExpFlow interface call failed !!!   The BeforeLevel parameter value fill in error, the value for the >=0 digital");
        }

        if (playerExpVo.getAfterLevel() < 0) {
            throw new Exception(
                    "PlayerExpFlow interface call failed !!!   The AfterLevel parameter value fill in error, the value for the >=0 digital");
        }

        // Any non-negative time passes, zero included.
        if (playerExpVo.getTime() < 0) {
            throw new Exception(
                    "PlayerExpFlow interface call failed !!!   The Time parameter value fill in error,, the range (0, 1)");
        }
    }

    // 设置PlayerExpFlow接口参数
    private static void setPlayerExpFlowParam(PlayerExpVo playerExpVo) {
        // 从InitParamHandler取得初始化的参数值
        gameInfoBean = InitParamHandler.getGameInfoBean();
        // The game info bean is taken as returned and this event leaves it unchanged; no level is
        // written onto it.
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
        commonParamBean.setMethod("PlayerExpFlow");
        // Reset before the optional override so a previous event's extension string does not carry
        // over.
        commonParamBean.setExtStr1("");

        if (!TextUtils.isEmpty(playerExpVo.getExtStr1())) {
            commonParamBean.setExtStr1(playerExpVo.getExtStr1());
        }


        // 设置PlayerExpFlowBean接口参数实际值
        playerExpFlowBean = new PlayerExpFlowBean();

        // Values are copied unchanged; reason and subReason are not validated.
        playerExpFlowBean.setExpChange(playerExpVo.getExpChange());
        playerExpFlowBean.setBeforeLevel(playerExpVo.getBeforeLevel());
        playerExpFlowBean.setAfterLevel(playerExpVo.getAfterLevel());
        playerExpFlowBean.setTime(playerExpVo.getTime());
        playerExpFlowBean.setReason(playerExpVo.getReason());
        playerExpFlowBean.setSubReason(playerExpVo.getSubReason());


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

    // 获取playerExpFlowBean参数
    public static PlayerExpFlowBean getPlayerExpFlowBean() {
        return playerExpFlowBean;
    }
}
