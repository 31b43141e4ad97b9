package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Login, account and agreement operations. Most results come back through the PluginResultHandler
 * arguments. onRequestPermissionsResult, showAgreementUnify, setUserdataTypeUnify and
 * setThirdLoginButtonHide take no handler. showUserAgreementViewUnify has two overloads; only one
 * takes the isBridge flag.
 */
public interface UnifyLoginInterface extends PluginInterface {

    /**
     *  请求权限
     *
     * @param activity
     */
    void onRequestPermissionsResult(Activity activity, int requestCode,
                                    String[] permissions, int[] grantResults);

    /**
     * 初始化回调
     *
     * @param handler
     */
    void setInitCallBackListener(PluginResultHandler handler);


    /**
     * showAlertPopUp:(弹窗).
     * showAlertPopUp
     *
     * @param activity
     * @param handler
     */
    void showAlertPopUpUnify(Activity activity, PluginResultHandler handler);

    /**
     * 获取用户账号
     */

    void getUserAccountUnify(Activity activity, PluginResultHandler pluginResultHandler);

    /**
     * 退出登录
     */
    void logoutUnify(Activity activity, PluginResultHandler pluginResultHandler);


    /**
     * 用户中心
     */
    void showUserCenterUnify(Activity activity, PluginResultHandler pluginResultHandler);


    /**
     * 显示协议
     */
    void showAgreementUnify(Activity activity, int type);


    /**
     * 提交实名认证
     */
    void verifyIDViewUnify(Activity activity, PluginResultHandler pluginResultHandler);


    /**
     * 获取协议
     */
    void getAgreementUnify(Activity activity, int type, PluginResultHandler pluginResultHandler);


    /**
     * 更新服务协议
     */
    void showUserAgreementViewUnify(Activity activity, PluginResultHandler pluginResultHandler);

    /**
     * @param activity
     * @param isBridge
     */
    void showUserAgreementViewUnify(Activity activity, boolean isBridge, PluginResultHandler pluginResultHandler);

    /**
     * 隐私协议
     */
    void showUserSecretViewUnify(Activity activity, boolean isFromFullActivity, PluginResultHandler pluginResultHandler);

    /**
     * @param activity
     */
    void switchAccountUnify(Activity activity, PluginResultHandler handler);

    /**
     * 获取验证码
     *
     * @param activity
     * @param phone
     * @param sceneID
     */
    void getVerificationCodeUnify(Activity activity, String phone, String sceneID, PluginResultHandler handler);

    /**
     * 检查当前是否可能充值
     *
     * @param activity
     * @param payChannel
     * @param handler
     */
    void checkIsCanPay(Activity activity, String payChannel, PluginResultHandler handler);

    /**
     * 埋点回调
     *
     * @param handler
     */
    void setmUserTaskCallback(Activity activity, PluginResultHandler handler);

    /**
     * 修改个人信息回调
     *
     * @param handler
     */
    void setModifyUserInfoListener(PluginResultHandler handler);

    /**
     * 设置userdata type
     *
     * @param roleChangeTime
     */
    void setUserdataTypeUnify(int roleChangeTime);


    /**
     * 登录授权
     *
     * @param activity
     * @param params
     * @param scene
     * @param handler
     */
    void login(Activity activity, HashMap<String, Object> params, int scene, PluginResultHandler handler);

    /**
     * 实名认证
     *
     * @param activity
     * @param handler
     */
    void verifyID(Activity activity, HashMap<String, Object> userInfo,
                  PluginResultHandler handler);

    /**
     * 设置账号昵称和密码
     *
     * @param activity
     * @param userInfo
     * @param handler
     */
    void setPassword(Activity activity, HashMap<String, Object> userInfo,
                     PluginResultHandler handler);

    /**
     * 绑定手机
     *
     * @param activity
     * @param userInfo
     * @param handler
     */
    void bindPhone(Activity activity, HashMap<String, Object> userInfo,
                   PluginResultHandler handler);

    /**
     * Takes only a handler, unlike bindPhone, which also needs the userInfo map.
     */
    void showBindPhoneDialog(Activity activity, PluginResultHandler handler);

    /**
     * 输入新手机号
     *
     * @param activity
     * @param userInfo
     * @param handler
     */
    void verifyOldPhone(Activity activity, Map<String, Object> userInfo,
                        PluginResultHandler handler);

    /**
     * 输入验证码
     *
     * @param activity
     * @param userInfo
     * @param handler
     */
    void replacePhone(Activity activity, Map<String, Object> userInfo,
                      PluginResultHandler handler);

    /**
     * 设置不同登录渠道的隐藏
     *
     * @param disableType
     */
    void setThirdLoginButtonHide(int disableType);
}
