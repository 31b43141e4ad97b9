package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.ProguardMethod;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;

import java.util.HashMap;

/**
 * Account operations. Most report through a PluginResultHandler, while isGuestPay(), isGuest and
 * isLogin answer synchronously. The RequestCallback form of isGuestPay may call back off the main
 * thread.
 */
public interface UserInterface extends PluginInterface {

    /**
     * 登录时回调
     */
    interface LoginListener extends ProguardMethod {

        /**
         * @param data
         */
        void onComplete(Object data);

        /**
         * Separate from onError, so a cancel carries no error code or message.
         */
        void onCancel();

        /**
         * @param error
         * @param msg
         */
        void onError(int error, String msg);
    }

    /**
     * The numbers 0, 1 and 2 passed here match each constant's ordinal.
     */
    enum Type {
        // 初始化流程中的自动登陆,不会再次弹出登陆框
        BACKGROUND_LOGIN_FROM_INIT(0),
        // 非初始化流程中的自动登陆,不会弹框
        BACKGROUND_LOGIN(1),
        // 切换账号的自动登陆,会弹出登陆框
        SWITCH_ACCOUNT(2);

        /**
         * The argument is discarded and no field stores it. Code needing the number has only
         * ordinal(), which matches only while the declaration order stays 0, 1, 2.
         */
        Type(int i) {

        }
    }

    /**
     * @param loginListener
     * @return void
     */
    void autoLogin(PluginResultHandler loginListener);

    /**
     * @param loginListener
     * @return void
     */
    void showLoginView(Activity activity, PluginResultHandler loginListener);

    /**
     * @param loginData
     * @param loginListener
     * @return void
     */
    void accountLogin(HashMap<String, String> loginData, PluginResultHandler loginListener);

    /**
     * @param loginData
     * @param loginListener
     * @return void
     */
    void phoneLogin(HashMap<String, String> loginData, PluginResultHandler loginListener);

    /**
     * @param loginData
     * @param loginListener
     * @return void
     */
    void getVerificationCode(HashMap<String, String> loginData, PluginResultHandler loginListener);

    /**
     * @param loginListener
     */
    void showUserCenterView(Activity activity, PluginResultHandler loginListener);

    /**
     * This overload takes no Activity; a separate showAuthenticationView overload takes one.
     */
    void showAuthenticationView(PluginResultHandler returnEvent);

    /**
     * @param loginListener
     * @return void
     */
    void switchAccount(Activity activity, PluginResultHandler loginListener);

    /**
     * @param activity
     * @param loginListener
     * @return void
     */
    void logout(Activity activity, PluginResultHandler loginListener);

    /**
     * 设置退出监听
     *
     * @param event
     */
    void exit(Context context, PluginResultHandler event);

    /**
     * @param isFromFullActivity
     * @return void
     */
    void showUserAgreementView(Activity activity, boolean isFromFullActivity, PluginResultHandler loginListener);

    /**
     * @param isFromFullActivity
     * @return void
     */
    void showUserSecretView(Activity activity, boolean isFromFullActivity, PluginResultHandler loginListener);

    /**
     * 获取用户登录状态
     */
    void getUserStatus(PluginResultHandler handler);

    /**
     * 设置额外信息
     *
     * @param ext
     */
    void setExtraBundle(Bundle ext);

    /**
     * 检查用户是否为未成年
     *
     * @param handler
     */
    void queryMinor(PluginResultHandler handler);

    /**
     * 检查用户是否通过实名认证
     *
     * @param handler
     */
    void isAuthentication(PluginResultHandler handler);


    /**
     * 判断用户是否可支付
     */
    boolean isGuestPay();

    /**
     * 判断用户是否可支付
     *
     * @param callback 回调 App需要自行保证线程安全 该回调有可能不在主线程执行
     */
    void isGuestPay(RequestCallback callback);

    /**
     * 获取用户是游客还是正常用户
     *
     * @return
     */
    boolean isGuest();

    /**
     * 第三方登陆
     */
    void thirdpartyBind(Activity activity, PluginResultHandler handler);

    /**
     * 实名认证
     */
    void showAuthentication(String true_name, String id_number, PluginResultHandler handler);

    /**
     * 是否已登录账号
     */
    boolean isLogin();


    /**
     * 实名认证
     *
     * @param activity
     * @param loginListener
     * @return void
     */
    void showAuthenticationView(Activity activity, PluginResultHandler loginListener);

    /**
     * @param handler
     */
    void ShowGuestSaveIMGView(PluginResultHandler handler);


    /**
     * 显示绑定手机
     */
    void showBindPhone(Activity activity, PluginResultHandler handler);

    /**
     * 关闭第三方账号绑定回调
     *
     * @param platform
     */
    void closeThirdpartyBind(int platform);
    /**
     *  请求权限
     */
    void onRequestPermissionsResult(int requestCode,
                                    String[] permissions, int[] grantResults);
}
