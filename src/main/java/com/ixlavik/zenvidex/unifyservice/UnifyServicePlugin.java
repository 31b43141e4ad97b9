package com.ixlavik.zenvidex.unifyservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dorvevio.unifyservice.UnifyServiceApi;
import com.dorvevio.unifyservice.api.UnifyService;
import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.IUnifyServiceInterface;
import com.ixlavik.zenvidex.interfaces.leisure.OnLifeCycleListener;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.HashMap;

public class UnifyServicePlugin extends Plugin implements IUnifyServiceInterface,OnLifeCycleListener {
    public final String TAG = getClass().getSimpleName();

    @Override
    protected void onInitialize(Context ctx) {
        LogUtil.d(TAG, "onInitialize start");
    }

    @Override
    public void unifyServiceInit(Activity ctx, HashMap<String, Object> params, final PluginResultHandler handler) {
        Log.d(TAG, "unifyServiceInit start");
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        combineParams(params, handler);
        UnifyService.initWithParams(ctx, params, new UnifyService.UnifyServiceInitFinish() {
            @Override
            public void onResult(Boolean result) {
                Log.i(TAG, "聚合服务入口初始化结果 ===>> " + result);
                if (result) {
                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
                } else {
                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "用户服务入口初始化失败"));
                }
            }
        });
    }

    @Override
    public void show(Activity ctx) {
        Log.d(TAG, "show  start");
        UnifyService.show(ctx);
    }

    @Override
    public void show(Activity ctx, int x, int y, float ratio) {
        Log.d(TAG, "show  position start");
        UnifyService.show(ctx, x, y, ratio);
    }

    @Override
    public void hide() {
        Log.d(TAG, "hide start");
        UnifyService.hide();
    }

    @Override
    public void showMenuView(Activity activity) {
        Log.d(TAG, "showMenuView start");
        UnifyService.showMenuView(activity);
    }

    @Override
    public void hideMenuView() {
        Log.d(TAG, "hideMenuView start");
        UnifyService.hideMenuView();
    }

    @Override
    public void getUnreadMessageCount(final PluginResultHandler handler) {
        Log.d(TAG, "getUnreadMessageCount start");
        UnifyService.getUnreadMessageCount(new UnifyService.UnreadMessageCountHandler() {
            @Override
            public void onResult(HashMap map) {
                Log.d(TAG, "getUnreadMessageCount onResult");
                if (map.containsKey("unreadMessageCount")) {
                    int count = (Integer) map.get("unreadMessageCount");
                    Log.d(TAG, "getUnreadMessageCount unreadMessageCount = " + count);
                    PluginResult mPluginResult = new PluginResult(PluginResult.Status.OK, "" + count);
                    handler.onHandlePluginResult(mPluginResult);
                } else {
                    PluginResult mPluginResult = new PluginResult(PluginResult.Status.ERROR, "error");
                    handler.onHandlePluginResult(mPluginResult);
                }
            }
        });
    }

    @Override
    public void setMessageChangeListener(final PluginResultHandler handler) {
        Log.d(TAG, "setMessageChangeListener start");
        UnifyService.setMessageCallBack(new UnifyService.UnreadMessageCountHandler() {
            @Override
            public void onResult(HashMap map) {
                Log.d(TAG, "getUnreadMessageCount onResult");
                if (map.containsKey("unreadMessageCount")) {
                    int count = (Integer) map.get("unreadMessageCount");
                    Log.d(TAG, "getUnreadMessageCount unreadMessageCount = " + count);
                    PluginResult mPluginResult = new PluginResult(PluginResult.Status.OK, "" + count);
                    handler.onHandlePluginResult(mPluginResult);
                } else {
                    PluginResult mPluginResult = new PluginResult(PluginResult.Status.ERROR, "error");
                    handler.onHandlePluginResult(mPluginResult);
                }
            }
        });
    }

    @Override
    public void weChatRequestCallBack(Activity ctx, Object req) {
        Log.d(TAG, "weChatRequestCallBack start");
        if (!ContextUtil.isEnable("com.tencent.mm.opensdk.modelbase.BaseReq")) {
            LogUtil.d(TAG, "wx res not found 1");
            return;
        }
        if (req instanceof BaseReq) {
            BaseReq req1 = (BaseReq) req;
            UnifyServiceApi.wechatReqCallback(ctx, req1);
        } else {
            LogUtil.d(TAG, "wx req obj error ");
        }
    }

    @Override
    public void weChatResponseCallBack(Activity ctx, Object rsp) {
        Log.d(TAG, "weChatResponseCallBack start");
        if (!ContextUtil.isEnable("com.tencent.mm.opensdk.modelbase.BaseResp")) {
            LogUtil.d(TAG, "wx res not found 2");
            return;
        }
        if (rsp instanceof BaseResp) {
            BaseResp resp = (BaseResp) rsp;
            UnifyServiceApi.wechatRespCallBack(ctx, resp);
        } else {
            LogUtil.d(TAG, "wx rsp obj error ");
        }
    }

    @Override
    public void onFinish(Activity activity) {
        Log.d(TAG, "onFinish start");
        UnifyService.onActivityFinish(activity);
    }

    /**
     * 填充用户服务入口的接口参数
     */
    private void combineParams(HashMap<String, Object> params, PluginResultHandler handler) {

        String playerId = (String) IdsZenvidexCache.get().get("userid");
        checkParams(params, handler, "playerId", playerId);
        String gameId = (String) IdsZenvidexCache.get().getParamsValue("GAME_ID");
        checkParams(params, handler, "gameId", gameId);
        String wxAppid = (String) IdsZenvidexCache.get().getParamsValue("WECHAT_APP_ID");
        checkParams(params, handler, "wxAppid", wxAppid);
        String channelId = IdsZenvidexCache.get().getChannelId();
        checkParams(params, handler, "channelId", channelId);
        String consumerKey = IdsZenvidexCache.get().getConsumerKey();
        checkParams(params, handler, "consumerKey", consumerKey);
        String consumerSecret = IdsZenvidexCache.get().getConsumerSecret();
        checkParams(params, handler, "consumerSecret", consumerSecret);
        String deviceId = IdsZenvidexCache.get().getNewUDID();
        checkParams(params, handler, "deviceId", deviceId);

        String roleId = (String) IdsZenvidexCache.get().get("roleID");
        String roleName = (String) IdsZenvidexCache.get().get("roleName");
        String gameServerId = (String) IdsZenvidexCache.get().get("serverID");
        String gameServerName = (String) IdsZenvidexCache.get().get("serverName");
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("gameServerId", gameServerId);
        params.put("gameServerName", gameServerName);
        params.put("gameType", "1");

        String uid = (String) IdsZenvidexCache.get().get("unifylogin_uid");
        params.put("uid", uid);
        String viewIsFocus = (String) params.get("viewIsFocus");
        String callbackRateType = (String) params.get("callback_rate_type");
        Log.d(TAG, "uid = " + uid + "| roleId = " + roleId + "| roleName = " + roleName + "| gameServerId = " + gameServerId + "| gameServerName = " + gameServerName + "| viewIsFocus = " + viewIsFocus + "| callbackRateType = " + callbackRateType);
    }

    private void checkParams(HashMap<String, Object> params, PluginResultHandler handler, String dataName, String dataValue) {
        // 密钥不写入日志
        String loggedValue = "consumerSecret".equals(dataName) ? "***" : dataValue;
        Log.d(TAG, "checkParams start --------> " + dataName + " = " + loggedValue + "||");
        if (!TextUtils.isEmpty(dataValue) && !"null".equalsIgnoreCase(dataValue)) {
            params.put(dataName, dataValue);
        } else {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "用户服务入口初始化失败:" + dataName + "为空！"));
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle data) {
        LogUtil.d(TAG, "onSaveInstanceState start");
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.d(TAG, "onNewIntent start");
    }

    @Override
    public void onCreate(Activity ctx, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate start");
    }

    @Override
    public void onStart(Activity ctx) {
        LogUtil.d(TAG, "onStart start");
    }

    @Override
    public void onRestart(Activity ctx) {
        LogUtil.d(TAG, "onRestart start");
    }

    @Override
    public void onResume(Activity ctx) {
        LogUtil.d(TAG, "onResume start");
        UnifyService.onActivityResume(ctx);
    }

    @Override
    public void onPause(Activity ctx) {
        LogUtil.d(TAG, "onPause start");
    }

    @Override
    public void onStop(Activity ctx) {
        LogUtil.d(TAG, "onStop start");
    }

    @Override
    public void onDestroy(Activity ctx) {
        LogUtil.d(TAG, "onDestroy start");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult start");
    }
}
