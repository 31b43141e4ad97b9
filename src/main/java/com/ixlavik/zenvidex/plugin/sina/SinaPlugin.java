package com.ixlavik.zenvidex.plugin.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.leisure.OnLifeCycleListener;
import com.ixlavik.zenvidex.interfaces.leisure.SinaInterface;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.sina.weibo.sdk.WeiboShare;

import java.util.HashMap;

/**
 * 新浪微博插件（"sina"）：经微博SDK由微博客户端分享，结果经Activity的onActivityResult传回。
 */
public class SinaPlugin extends Plugin implements SinaInterface, OnLifeCycleListener {
    private static final String TAG = "SinaPlugin";

    private final WeiboShare mWeiboShare = new WeiboShare();

    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public void sendSinaMessage(HashMap<String, Object> params, final PluginResultHandler handler) {
        final Activity activity = IdsZenvidexCache.get().getCurrentActivity();
        final Bundle message = new Bundle();
        message.putInt("share_type", params.get("share_type") == null ? -1 : (Integer) params.get("share_type"));
        putString(message, "text", params.get("share_text"));
        if (params.get("share_image") != null) {
            message.putParcelable("image", (Bitmap) params.get("share_image"));
        }
        putString(message, "webpage_url", params.get("webpage_action_url"));
        putString(message, "webpage_title", params.get("webpage_title"));
        putString(message, "webpage_description", params.get("webpage_description"));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWeiboShare.share(activity, message, new WeiboShare.Callback() {
                    @Override
                    public void onSuccess() {
                        report(handler, new PluginResult(PluginResult.Status.OK, "success"));
                    }

                    @Override
                    public void onCancel() {
                        report(handler, new PluginResult(PluginResult.Status.CANCEL, "cancel"));
                    }

                    @Override
                    public void onFailure(String reason) {
                        report(handler, new PluginResult(PluginResult.Status.ERROR, reason));
                    }
                });
            }
        });
    }

    private static void report(PluginResultHandler handler, PluginResult result) {
        LogUtil.d(TAG, "sendSinaMessage " + result);
        handler.onHandlePluginResult(result);
    }

    private static void putString(Bundle bundle, String key, Object value) {
        if (value != null) {
            bundle.putString(key, value.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mWeiboShare.onActivityResult(requestCode, resultCode, data);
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
