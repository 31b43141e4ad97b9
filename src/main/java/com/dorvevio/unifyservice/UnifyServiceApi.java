package com.dorvevio.unifyservice;

import android.app.Activity;

import com.ixlavik.zenvidex.unifylogin.tools.AppUtil;
import com.dorvevio.unifyhelper.utility.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 增值/服务对外开放接口。
 */

public class UnifyServiceApi {
    private final static String TAG = "UnifyServiceApi";
    /**
     * Reported by getVersion; update it with each release of this library.
     */
    private final static String VERSION = "1.0.1";

    /**
     * 在游戏的 WXEntryActivity onReq 接口中调用。
     *
     * @param activity 开放平台 activity
     * @param reqEntity 开放平台回调 BaseReq
     */
    public static void wechatReqCallback(Activity activity, BaseReq reqEntity) {
        // Null arguments are ignored. Only request type 4 relaunches the game's own package; other
        // types are just logged.
        if (activity != null && reqEntity != null) {
            LogUtils.d(TAG, "reqEntity=" + reqEntity + ",reqType="+reqEntity.getType()+",openId="+reqEntity.openId);
            int reqType = reqEntity.getType();
            // bring the game back to the foreground
            if (reqType == 4) {
                AppUtil.startApp(activity, activity.getPackageName());
            }
        }
    }


    /**
     * 在游戏的 WXEntryActivity onResp 接口中调用。
     *
     * respEntity 为游戏调用开放 API 被回调的参数。
     *
     * @param activity 开放平台 activity
     * @param respEntity 开放平台回调 BaseResp
     */
    public static void wechatRespCallBack(Activity activity, BaseResp respEntity) {
        // Same contract as wechatReqCallback, but keyed on response type 19. errCode is only
        // logged and does not change what happens.
        if (activity != null && respEntity != null) {
            LogUtils.d(TAG, "wechat onResp, errCode=" + respEntity.errCode + ",type=" + respEntity.getType() + ",rspEntity:" + respEntity);
            int rspType = respEntity.getType();
            // bring the game back to the foreground
            if (rspType == 19) {
                AppUtil.startApp(activity, activity.getPackageName());
            }
        }
    }

    /**
     * get current UnifyService lib version.
     * 查询当前UnifyService版本号。
     *
     * @return version name
     */
    public static String getVersion() {
        return VERSION;
    }


}
