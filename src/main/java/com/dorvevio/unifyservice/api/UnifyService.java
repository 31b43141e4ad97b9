package com.dorvevio.unifyservice.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dorvevio.ui.view.ViewUtil;
import com.dorvevio.unifyhelper.utility.LogUtils;
import com.dorvevio.unifyservice.contract.BaseListener;
import com.dorvevio.unifyservice.contract.ErrorCode;
import com.dorvevio.unifyservice.presenter.InitHelper;
import com.dorvevio.unifyservice.presenter.UnifyServiceHelper;

import java.util.HashMap;

/**
 * 用户服务入口：悬浮入口、九宫格服务菜单、未读消息数。
 * 服务（UnifyService$$&lt;名称&gt;）通过本地广播通知消息数的变化。
 */
public class UnifyService {
    private static final String TAG = "UnifyService";

    public static final String ACTION_MESSAGE = "com.dorvevio.unifyservice.messagebroadcast";

    private static UnreadMessageCountHandler sMessageCallBack;
    private static BroadcastReceiver sMessageReceiver;

    public interface UnifyServiceInitFinish {
        void onResult(Boolean result);
    }

    public interface UnreadMessageCountHandler {
        void onResult(HashMap map);
    }

    /**
     * 初始化：请求入口配置，创建服务
     *
     * @param params gameId, playerId, deviceId, channelId, wxAppid, uid, viewIsFocus(1：菜单外点击收起)...
     */
    public static void initWithParams(final Activity activity, HashMap<String, Object> params, final UnifyServiceInitFinish initFinish) {
        final HashMap<String, Object> serviceParams = new HashMap<String, Object>(params);
        serviceParams.put("gid", params.get("deviceId"));
        ViewUtil.sViewIsFocus = "1".equals(params.get("viewIsFocus"));
        InitHelper.requestConfig(activity, serviceParams, new BaseListener() {
            @Override
            public void callback(final int code, String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean success = code == ErrorCode.errCode_Success;
                        if (success) {
                            registerMessageReceiver(activity);
                            UnifyServiceHelper.getInstance().loadServices(activity, serviceParams, InitHelper.pluginConfigs);
                        }
                        initFinish.onResult(success);
                    }
                });
            }
        });
    }

    public static void show(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtil.showServiceView(activity);
            }
        });
    }

    /**
     * 在(x, y)显示入口，ratio为入口相对默认大小(50dp)的比例
     */
    public static void show(final Activity activity, final int x, final int y, final float ratio) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtil.showServiceView(activity, x, y, ratio > 0 ? (int) (ViewUtil.dp2px(activity, 50) * ratio) : 0);
            }
        });
    }

    public static void hide() {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtil.hideServiceView();
            }
        });
    }

    public static void showMenuView(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtil.showNineView(activity);
            }
        });
    }

    public static void hideMenuView() {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtil.hideNineView();
            }
        });
    }

    public static void getUnreadMessageCount(UnreadMessageCountHandler handler) {
        handler.onResult(countMap());
    }

    /**
     * 未读消息数变化时回调
     */
    public static void setMessageCallBack(UnreadMessageCountHandler handler) {
        sMessageCallBack = handler;
    }

    /**
     * 游戏界面关闭：收起入口和菜单
     */
    public static void onActivityFinish(Activity activity) {
        hideMenuView();
        hide();
        if (sMessageReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(sMessageReceiver);
            sMessageReceiver = null;
        }
    }

    /**
     * 回到游戏：重新读取刚打开过的服务的消息数
     */
    public static void onActivityResume(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ViewUtil.sOpenPluginModel != null) {
                    ViewUtil.readPluginMessageCount(activity);
                    notifyMessageCount();
                }
            }
        });
    }

    private static void registerMessageReceiver(Context context) {
        if (sMessageReceiver != null) {
            return;
        }
        sMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String serviceKey = intent.getStringExtra("serviceKey");
                int count = intent.getIntExtra("messageCount", 0);
                LogUtils.d(TAG, "message broadcast " + serviceKey + " count=" + count);
                UnifyServiceHelper.getInstance().setMessageCount(serviceKey, intent.getIntExtra("messageHintType", 0), count);
                ViewUtil.updateRedCounts();
                notifyMessageCount();
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(sMessageReceiver, new IntentFilter(ACTION_MESSAGE));
    }

    private static void notifyMessageCount() {
        if (sMessageCallBack != null) {
            sMessageCallBack.onResult(countMap());
        }
    }

    private static HashMap<String, Object> countMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("unreadMessageCount", UnifyServiceHelper.getInstance().getUnreadMessageCount());
        return map;
    }

    private static void onUiThread(Runnable runnable) {
        if (ViewUtil.sActivity != null) {
            ViewUtil.sActivity.runOnUiThread(runnable);
        }
    }
}
