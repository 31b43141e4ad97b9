/*
 * Decides whether the logged-in player may pay by fetching the session's remaining-amount limits
 * and reporting the result through UnifyListener. With no login or a missing argument, it fails at
 * once. Otherwise the server reply picks one of three outcomes. A guest under a forced limit is
 * sent to a phone-bind dialog, and a minor under a forced limit sees TimeLimitDialog. Every other
 * case reports SUCCESS, including a failed request or an error while reading the reply. When a
 * dialog is shown, the final result comes from that dialog's flow, and each branch records a
 * DlogHelper event.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.ParamBean;
import com.ixlavik.zenvidex.unifylogin.bean.RemainderInfo;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.dialog.PhoneLoginDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.TimeLimitDialog;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

public class PayLimitUtil {

    private static final String TAG = "TimeLimitDialog";

    public static void checkIsCanPay(final Activity activity, final String sessionKey, final UnifyListener listener) {
        Log.i(TAG, "checkIsCanPay -> start");
        final UnifyLoginResult unifyLoginResult = AccountManager.getInstance().getUnifyLoginResult();
        // With no current login result, the check ends with FAIL before any request is made.
        if (unifyLoginResult == null) {
            listener.onResult(UnifyErrorCode.FAIL, "请您先登录");
            return;
        }
        if (activity == null
                || listener == null
                || TextUtils.isEmpty(sessionKey)) {
            listener.onResult(UnifyErrorCode.FAIL, "参数不能为空");
            return;
        }
        final int isAdult = unifyLoginResult.player.is_adult; //0 未成年 1 成人
        final int loginType = unifyLoginResult.getLoginType();
        Log.i(TAG, "checkIsCanPay loginType:" + loginType + "  isAdult:" + isAdult);
        UnifyLoginRequest.getInstance().getRemainderAmount(sessionKey, new RequestCallback() {
                    @Override
                    public void onSuccess(int errCode, Object result) {
                        Log.d(TAG, "checkIsCanPay -> onSuccess");
                        try {
                            RemainderInfo info = (RemainderInfo) result;
                            if (info != null) {
                                // 是否开启超过提示
                                if (info.enabled == 0) {
                                    // Only a reply with enabled == 0 reaches the limit checks; any
                                    // other value falls through to SUCCESS. A device login whose
                                    // player has a phone is treated as a phone login, so it skips
                                    // the bind prompt and goes to the minor check.
                                    int mLoginType = loginType;
                                    if (loginType == LoginType.Hdevice.getValue()) {
                                        if (!TextUtils.isEmpty(unifyLoginResult.player.phone)) {
                                            mLoginType = LoginType.Hphone.getValue();
                                        }
                                    }
                                    Log.i(TAG, "checkIsCanPay mLoginType:" + mLoginType);
                                    // Guest branch: force_limit > 0 shows the bind dialog and
                                    // returns, leaving the result to that dialog's callbacks.
                                    // force_limit 0 falls through to SUCCESS.
                                    if (mLoginType == LoginType.Hdevice.getValue()) {
                                        // 应政策要求，游客强绑
                                        if (info.force_limit > 0) {
                                            ContextUtil.showToast(activity, "应政策要求，请完成手机绑定后继续");
                                            DlogHelper.CustomEventPoint("loginsdk_phoneBind", "phoneBind_toast", "", null);
                                            DlogHelper.CustomEventPoint("loginsdk_phoneBind", "phoneBind_show", "guestPay_show", null);
                                            showPhoneBindDialog(activity, listener, info);
                                            return;
                                        }
                                    } else {
                                        // 成年人@不处理
                                        if (isAdult == 0) {
                                            // 0 软性提示 1 强制性提示
                                            if (info.force_limit > 0) {
                                                // Non-guest branch: only a minor (is_adult 0) with
                                                // force_limit > 0 gets this dialog, which receives
                                                // the listener, the limit and the tips. Adults, or
                                                // force_limit 0, reach SUCCESS without a prompt.
                                                new TimeLimitDialog(activity, listener, new ParamBean(info.force_limit, info.tips))
                                                        .show();
                                                DlogHelper.CustomEventPoint("loginsdk_pay", "overPay_dialog", "", null);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached by every path that did not return early, including a null reply
                        // or an exception while reading it.
                        listener.onResult(UnifyErrorCode.SUCCESS, "");
                    }

                    @Override
                    public void onFail(int errCode, Object result) {
                        Log.d(TAG, "checkIsCanPay onFail code = " + errCode + ", error = " + result);
                        // A failed limit request does not block payment; it still reports SUCCESS.
                        listener.onResult(UnifyErrorCode.SUCCESS, "");
                    }
                });
    }

    public static void showPhoneBindDialog(final Activity activity, final UnifyListener listener, final RemainderInfo remainderInfo) {
        Log.i(TAG, "checkIsCanPay -> showPhoneBindDialog");
        PhoneLoginDialog dialog = new PhoneLoginDialog(activity, new InternalUnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo resultBean) {
                Log.d(TAG, "手机绑定成功，可支付");
                listener.onResult(UnifyErrorCode.SUCCESS, "");
                DlogHelper.CustomEventPoint("loginsdk_phoneBind", "phoneBind_success", "guestPay_success", null);
            }

            @Override
            public void loginFail(int errCode, String message) {
                Log.d(TAG, "手机绑定失败 code:" + errCode + " error:" + message);
                // Only force_limit exactly 1 turns a failed bind into FAIL. With any other
                // positive value, for example 2, the bind fails but the payment still reports
                // SUCCESS.
                if (remainderInfo.force_limit == 1) {
                    listener.onResult(UnifyErrorCode.FAIL, "手机绑定失败");
                } else {
                    listener.onResult(UnifyErrorCode.SUCCESS, "");
                }
                // Both cancel codes, back and close, are logged as a cancel event rather than a
                // failure. The listener result above does not depend on the code.
                if (UnifyErrorCode.errCode_BindCancel_Back != errCode &&
                        UnifyErrorCode.errCode_BindCancel_Close != errCode) {
                    DlogHelper.CustomEventPoint("loginsdk_phoneBind", "phoneBind_fail", "guestPay_fail", null);
                } else {
                    DlogHelper.CustomEventPoint("loginsdk_phoneBind", "phoneBind_cancel", "guestPay_cancel", null);
                }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "手机绑定取消");
                if (remainderInfo.force_limit == 1) {
                    listener.onResult(UnifyErrorCode.FAIL, "手机绑定取消");
                } else {
                    listener.onResult(UnifyErrorCode.SUCCESS, "");
                }
                DlogHelper.CustomEventPoint("loginsdk_phoneBind", "phoneBind_cancel", "guestPay_cancel", null);
            }
        });

        // limitPhoneBindType and the hidden back button are set before show(), so they already
        // apply when the dialog first appears.
        dialog.limitPhoneBindType = 2;
        dialog.hideBackButton();
        dialog.show();

    }

}
