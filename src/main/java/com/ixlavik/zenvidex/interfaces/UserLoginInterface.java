package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * 无界面登录插件（"noUi"）
 */
public interface UserLoginInterface {

    void socialInit(Activity activity, HashMap<String, Object> params);

    void onCreate(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 获取图形验证码（Bitmap）
     */
    void getVerifyCode(PluginResultHandler handler);

    /**
     * 获取QQ/微信的用户信息
     */
    void getQQWXUserInfo(PluginResultHandler handler);
}
