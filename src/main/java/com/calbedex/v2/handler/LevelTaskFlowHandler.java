/*
 * Builds the parameters of a LevelTaskFlow tracking event from a LevelTaskVo and keeps them in
 * static fields for the caller to read afterwards. setValue first clears every field, then
 * validates the input. Only if the input passes and InitParamHandler supplies game info does it
 * fetch the beans, stamp the common bean with the current time and method name, and fill a new
 * LevelTaskFlowBean. A failed call therefore leaves every getter returning null rather than the
 * previous event's data. Duration is measured from an action-type-2 call to a later type 0 or 1
 * call for the same levelId.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.LevelTaskFlowBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.LevelTaskVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/***********************************************************************
 * 所有的Dsv2Track接口，必须在初始化函数成功调用之后才能执行。 若不按照以上调用，会出现不可预知的错误！
 ***********************************************************************/

public class LevelTaskFlowHandler {
    public static final String TAG = "Dsv2Trackstat";
    private static SDKParamBean sdkParamBean = null;
    private static GameInfoBean gameInfoBean = null;
    private static UserParamBean userParamBean = null;
    private static CommonParamBean commonParamBean = null;
    /**
     * Rebuilt on each successful setValue; stays null after a rejected or aborted call.
     */
    private static LevelTaskFlowBean levelTaskFlowBean = null;

    public static void setValue(LevelTaskVo levelTaskVo) {

        // Clearing first means a call that stops early leaves nothing behind from the previous
        // event.
        gameInfoBean = null;
        userParamBean = null;
        commonParamBean = null;
        sdkParamBean = null;
        levelTaskFlowBean = null;
        try {
            // 检查输入参数
            checkLevelTaskFlowParam(levelTaskVo);
        } catch (Exception e) {
            // Validation errors are only logged and not rethrown, so the caller can detect failure
            // only through null getters.
            Log.e(TAG, e.getMessage());
            return;
        }
        // 设置LevelTaskFlow接口参数
        setLevelTaskFlowParam(levelTaskVo);
    }

    // 检查输入参数
    private static void checkLevelTaskFlowParam(LevelTaskVo levelTaskVo) throws Exception {

        if (levelTaskVo == null) {
            throw new Exception("LevelTaskFlow interface call failed !!!  Level is null");
        }

        // Only negative values are rejected; zero and any positive value pass.
        if (levelTaskVo.getLevelTaskType() < 0) {
            throw new Exception(
                    "LevelTaskFlow interface call failed !!!   The LevelTaskType parameter value fill in error, the value for the >=0 digital");
        }

        if (levelTaskVo.getActionType() < 0) {
            throw new Exception(
                    "LevelTaskFlow interface call failed !!!   The ActionType parameter value fill in error, the value for the >=0 digital");
        }

        if (levelTaskVo.getLevelId() < 0) {
            throw new Exception(
                    "LevelTaskFlow interface call failed !!!   The LevelId parameter value fill in error, the value for the >=0 digital");
        }

    }

    // 设置LevelTaskFlow接口参数
    private static void setLevelTaskFlowParam(LevelTaskVo levelTaskVo) {
        // 从InitParamHandler取得初始化的参数值
        gameInfoBean = InitParamHandler.getGameInfoBean();
        // Without game info nothing else is fetched, so the other beans stay null as well.
        if (gameInfoBean == null) {
            Log.e(TAG, "LevelTaskFlow interface call failed !!!  GameInfo is null");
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
        commonParamBean.setMethod("LevelTaskFlow");
        // Reset so an extension string from an earlier event is not reported with this one.
        commonParamBean.setExtStr1("");

        gameInfoBean.setLevel(levelTaskVo.getLevel());


        // 设置LevelTaskFlow接口参数实际值
        long interval = 0;

        // 获取参数
        int actionType = levelTaskVo.getActionType();
        int levelId = levelTaskVo.getLevelId();
        long curTime = System.currentTimeMillis();

        // Action type 2 records the current millisecond time under the levelId as a string key;
        // types 0 and 1 measure against that record; any other type leaves interval at 0.
        if (actionType == 2) {
            commonParamBean.putTaskTime(levelId + "", curTime);

        } else if ((actionType == 0) || (actionType == 1)) {
            interval = curTime - commonParamBean.getTaskTime(levelId + "");
        }
        // 行为为0或1时，间隔=当前时间-行为2记录的时间，毫秒->秒

        levelTaskFlowBean = new LevelTaskFlowBean();

        levelTaskFlowBean.setActionType(actionType);
        levelTaskFlowBean.setLevel(levelTaskVo.getLevel());
        levelTaskFlowBean.setLevelId(levelId);
        levelTaskFlowBean.setLevelTaskType(levelTaskVo.getLevelTaskType());
        levelTaskFlowBean.setReason(levelTaskVo.getReason());
        // Milliseconds become whole seconds by integer division: a type 2 call at 1,000,000 ms and
        // a type 1 call at 1,045,500 ms for the same level give 45,500 ms and a duration of 45.
        levelTaskFlowBean.setDuration(interval / 1000);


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

    // 获取levelTaskFlowBean参数
    public static LevelTaskFlowBean getLevelTaskFlowBean() {
        return levelTaskFlowBean;
    }
}
