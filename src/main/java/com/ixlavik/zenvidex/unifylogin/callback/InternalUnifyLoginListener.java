/*
 * Base login listener whose callbacks each log a line through ULog and then pass the same call,
 * with the same arguments, to the login listener held by the CallBackManager singleton. A subclass
 * can override one callback and call super to keep that forwarding, as the new-account listener in
 * AccountsDialog does for loginSuccess.
 */
package com.ixlavik.zenvidex.unifylogin.callback;

import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.helper.ULog;
import com.ixlavik.zenvidex.unifylogin.tools.manger.CallBackManager;

public abstract class InternalUnifyLoginListener implements UnifyLoginListener {

    /**
     * 登录成功,转发给CallBackManager中的登录监听
     *
     * @param userInfo 用户信息
     */
    @Override
    public void loginSuccess(UserInfo userInfo) {
        ULog.i("InternalUnify loginSuccess");
        CallBackManager.getInstance().getLoginListener().loginSuccess(userInfo);
    }

    /**
     * 登录失败,转发给CallBackManager中的登录监听
     *
     * @param error_code    错误码
     * @param error_message 错误信息
     */
    @Override
    public void loginFail(int error_code, String error_message) {
        ULog.i("InternalUnify loginFail");
        CallBackManager.getInstance().getLoginListener().loginFail(error_code, error_message);
    }

    /**
     * 登出or切换账号,转发给CallBackManager中的登录监听
     */
    @Override
    public void loginout() {
        ULog.i("InternalUnify loginout");
        CallBackManager.getInstance().getLoginListener().loginout();
    }

    /**
     * Cancellation is forwarded like the other callbacks, so the listener in CallBackManager hears
     * it too.
     */
    @Override
    public void onCancel() {
        ULog.i("InternalUnify onCancel");
        CallBackManager.getInstance().getLoginListener().onCancel();
    }
}
