package com.ixlavik.zenvidex.plugin.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.leisure.OnLifeCycleListener;
import com.ixlavik.zenvidex.interfaces.leisure.QQAbstract;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * QQ插件（"qq"）：QQ分享和QQ登录，经腾讯QQ互联SDK由QQ客户端完成，
 * QQ客户端的结果经Activity的onActivityResult传回。
 */
public class QQPlugin extends QQAbstract implements OnLifeCycleListener {
    private static final String TAG = "QQPlugin";

    private Tencent mTencent;

    @Override
    protected void onInitialize(Context context) {
    }

    /** 第一次用到时按配置的QQ_APP_ID创建 */
    private synchronized Tencent tencent() {
        if (mTencent == null) {
            Object appId = IdsZenvidexCache.get().getParamsValue("QQ_APP_ID");
            mTencent = Tencent.createInstance(appId == null ? null : appId.toString(), getApplicationContext());
        }
        return mTencent;
    }

    @Override
    public boolean isQQAppInstall(Activity activity) {
        return tencent().isQQInstalled(activity);
    }

    @Override
    public void sendQQShareMessage(Activity activity, HashMap<String, Object> params) {
        sendQQShareMessage(activity, params, null);
    }

    @Override
    public void sendQQShareMessage(final Activity activity, HashMap<String, Object> params, final PluginResultHandler pluginResultHandler) {
        final Bundle bundle = new Bundle();
        int type = params.get("msg_type") == null ? -1 : (Integer) params.get("msg_type");
        bundle.putInt("req_type", type == -1 ? IdsZenvidex.QQShareMessage.SHARE_TO_QQ_TYPE_DEFAULT : type);
        putString(bundle, "title", params.get("title"));
        putString(bundle, "summary", params.get("summary"));
        putString(bundle, "targetUrl", params.get("targetUrl"));
        putString(bundle, "imageUrl", params.get("imgUrl"));
        putString(bundle, "appName", params.get("appName"));
        putString(bundle, "imageLocalUrl", params.get("iamgeLocalPath"));
        if (params.get("iamgeLocalPath") == null && params.get("image") != null) {
            // 图片数据先存成本地文件，QQ客户端只读本地图片
            putString(bundle, "imageLocalUrl", saveImage(activity, (byte[]) params.get("image")));
        }
        bundle.putInt("cflag", params.get("share_to") == null ? 0 : (Integer) params.get("share_to"));
        putString(bundle, "templetIdentifier", params.get("templetIdentifier"));
        putString(bundle, "game_player_id", params.get("game_player_id"));
        LogUtil.d(TAG, "sendQQShareMessage " + bundle);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tencent().shareToQQ(activity, bundle, new ResultListener(pluginResultHandler) {
                    @Override
                    public void onComplete(Object response) {
                        report(new PluginResult(PluginResult.Status.OK, response));
                    }
                });
            }
        });
    }

    @Override
    public void getSnsToken(final Activity activity, String channel, final PluginResultHandler handler) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tencent().login(activity, "all", new ResultListener(handler) {
                    @Override
                    public void onComplete(Object response) {
                        JSONObject answer = (JSONObject) response;
                        JSONObject session = new JSONObject();
                        try {
                            session.put("app_id", tencent().getAppId());
                            session.put("openid", answer.optString("openid"));
                            session.put("access_token", answer.optString("access_token"));
                            session.put("pf", answer.optString("pf"));
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("TencentSession", session.toString());
                        report(new PluginResult(PluginResult.Status.OK, map));
                    }
                });
            }
        });
    }

    @Override
    public void getQQUserInfo(PluginResultHandler handler) {
        tencent().getUserInfo(new ResultListener(handler) {
            @Override
            public void onComplete(Object response) {
                report(new PluginResult(PluginResult.Status.OK, response.toString()));
            }
        });
    }

    private static void putString(Bundle bundle, String key, Object value) {
        if (value != null) {
            bundle.putString(key, value.toString());
        }
    }

    private static String saveImage(Context context, byte[] image) {
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "qq_share_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(image);
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /** 把QQ的结果交给插件的回调（可为空） */
    private abstract static class ResultListener implements Tencent.UiListener {
        private final PluginResultHandler handler;

        ResultListener(PluginResultHandler handler) {
            this.handler = handler;
        }

        void report(PluginResult result) {
            LogUtil.d(TAG, "result " + result);
            if (handler != null) {
                handler.onHandlePluginResult(result);
            }
        }

        @Override
        public void onError(int code, String message) {
            report(new PluginResult(PluginResult.Status.ERROR, message, code));
        }

        @Override
        public void onCancel() {
            report(new PluginResult(PluginResult.Status.CANCEL, "cancel"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        tencent().onActivityResultData(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
