/*
 * Builds the parameters of a LoadingCompleted event: the loading time the caller reports, plus the
 * seconds elapsed since the session start time held on the common bean. setValue clears the static
 * fields and rejects negative times with a log message. It then fetches the beans from
 * InitParamHandler and fills a new LoadingCompletedBean for the getters to return.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.LoadingCompletedBean;
import com.calbedex.v2.model.SDKParamBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/***********************************************************************
 * 所有的Dsv2Track接口，必须在初始化函数成功调用之后才能执行。 若不按照以上调用，会出现不可预知的错误！
 ***********************************************************************/

public class LoadingCompletedHandler {
    public static final String TAG = "Dsv2Trackstat";
    private static SDKParamBean sdkParamBean = null;
    private static GameInfoBean gameInfoBean = null;
    private static CommonParamBean commonParamBean = null;
    private static LoadingCompletedBean loadingCompletedBean = null;

    /**
     * time is the loading time supplied by the caller; zero is accepted, while a negative value
     * stops the call and leaves every getter null.
     */
    public static void setValue(int time) {
        gameInfoBean = null;
        commonParamBean = null;
        sdkParamBean = null;
        loadingCompletedBean = null;
        try {
            // 检查输入参数
            checkLoadingCompletedParam(time);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return;
        }
        // 设置LoadingCompleted接口参数
        setLoadingCompletedParam(time);
    }

    // 检查输入参数
    private static void checkLoadingCompletedParam(int time) throws Exception {
        if (time < 0) {
            throw new Exception(
                    "LoadingCompleted interface call failed !!!   The LoadingCompleted parameter value fill in error, the value for the >=0 digital");
        }
    }

    private static void setLoadingCompletedParam(int time) {
        // 从InitParamHandler取得初始化的参数值
        gameInfoBean = InitParamHandler.getGameInfoBean();

        commonParamBean = InitParamHandler.getCommonParamBean();
        sdkParamBean = InitParamHandler.getSdkParamBean();
        //dtEventTime:检查是否为空,为空就传默认值"0000-00-00 00:00:00"
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dtEventTime = "0000-00-00 00:00:00";
        String time1 = sdf.format(new Date());
        if (!TextUtils.isEmpty(time1)) {
            dtEventTime = sdf.format(new Date());
        }
        commonParamBean.setDtEventTime(dtEventTime);
        commonParamBean.setMethod("LoadingCompleted");

        loadingCompletedBean = new LoadingCompletedBean();
        // The caller's value is stored as given; only the SDK-measured time below is derived.
        loadingCompletedBean.setLoadingTime(time);
        // 会话开始至今的秒数
        long sdkLoadingTime = 0;
        // Null until a session start has been stored, which PlayerLoginHandler does through
        // setmSessionStartTime; the value then stays 0.
        if (commonParamBean.getmSessionStartTime() != null) {
            // Elapsed milliseconds divided by 1000 and truncated: a session started at 200,000 ms
            // and loading finished at 212,999 ms gives 12.
            sdkLoadingTime = (System.currentTimeMillis() - commonParamBean.getmSessionStartTime()) / 1000;
        }
        loadingCompletedBean.setSdkloadingTime(sdkLoadingTime);


    }

    // 获取gameinfo参数
    public static GameInfoBean getGameInfoBean() {
        return gameInfoBean;
    }

    // 获取common参数
    public static CommonParamBean getCommonParamBean() {
        return commonParamBean;
    }

    // 获取sdkparam参数
    public static SDKParamBean getSdkParamBean() {
        return sdkParamBean;
    }

    // 获取loadingcompletedbean参数
    public static LoadingCompletedBean getLoadingCompletedBean() {
        return loadingCompletedBean;
    }
}
