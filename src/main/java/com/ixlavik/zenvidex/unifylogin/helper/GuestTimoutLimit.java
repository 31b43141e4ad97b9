/*
 * Enforces a play-time limit on users with one of the listed in-house login types by asking the
 * server how much time remains and acting when it runs out. startGuestTimeoutLimit fetches a
 * RemainderInfo. A zero remainder calls startLimit at once; a positive one schedules
 * startDelayTask, whose timer restarts the session and queries again. startLimit sends guests
 * without a phone through a phone-binding dialog and then, after refreshing user info, an
 * ID-verification dialog, while users with is_adult 0 get a time-limit alert. The singleton's
 * isLimiting flag blocks repeat runs until a dialog outcome clears it, and the lifecycle callbacks
 * from onAppCreate start checks in the foreground and cancel the timer in the background.
 */
package com.ixlavik.zenvidex.unifylogin.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.ParamBean;
import com.ixlavik.zenvidex.unifylogin.bean.RemainderInfo;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.dialog.PhoneLoginDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.TimeLimitDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.VerifyIDDialog;
import com.ixlavik.zenvidex.unifylogin.mdata.MDataApi;
import com.ixlavik.zenvidex.unifylogin.tools.ContextUtil;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UserTaskManger;

/**
 * 未实名登录时间限制
 */

public class GuestTimoutLimit {
    private final static String TAG = "GuestTimoutLimit";

    /**
     * Set by startLimit and cleared when the bind, verify or alert dialogs finish; while it is
     * true, startGuestTimeoutLimit returns early, so no second check or dialog starts.
     */
    private boolean isLimiting = false;
    /**
     * Lazily created by getInstance; the static methods reach instance state only through it.
     */
    private static GuestTimoutLimit guestTimoutLimit;

    /**
     * Number of activities currently started: going from 0 to 1 marks entering the foreground, and
     * going from 1 to 0 marks leaving it.
     */
    private static int mActivityCount = 0;
    private static Activity mainActivity;
    /**
     * A force_limit equal to this means the server asks for no limit, so the reply is ignored; the
     * dialog paths treat force_limit 1 as forcing a logout.
     */
    private static final int LIMIT_CLOSE = 0;

    /**
     * Last reply that asked for a limit; startDelayTask reads it for the delay, and the dialogs
     * read it for force_limit and tips.
     */
    RemainderInfo remainderInfo;
    /**
     * Handler and task of the pending re-check; both are null when no timer is scheduled, which
     * stopDelayTask relies on.
     */
    Handler timerHandler;
    Runnable timerRunnable;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static GuestTimoutLimit getInstance() {
        if (guestTimoutLimit == null) {
            guestTimoutLimit = new GuestTimoutLimit();
        }
        return guestTimoutLimit;
    }

    /**
     * Lets outside code set or clear the guard that startGuestTimeoutLimit checks.
     */
    public static void setIsLimiting(boolean isLimiting) {
        GuestTimoutLimit.getInstance().isLimiting = isLimiting;
    }

    /**
     * A check runs only with a cached login result, a non-channel login type and no limit already
     * running; it then asks the server for the remaining time.
     */
    public static void startGuestTimeoutLimit() {
        Log.i(TAG, "startGuestTimeoutLimit()");
        UnifyLoginResult unifyLoginResult = AccountManager.getInstance().getUnifyLoginResult();
        if(unifyLoginResult == null) {
            return;
        }
        // 渠道登录用户不做限制
        if (isChannelLogin(unifyLoginResult.player.login_type)) {
            Log.i(TAG, "channel login, not limit");
            return;
        }
        // 已经是限制状态  不重复调用
        if (GuestTimoutLimit.getInstance().isLimiting) {
            Log.i(TAG, "isLimiting ===> true.");
            return;
        }
        UnifyLoginRequest.getInstance().getRemainderTime(new RequestCallback() {
            @Override
            public void onSuccess(int requestCode, Object result) {
                RemainderInfo remainderInfo = (RemainderInfo) result;
                // Returning here keeps the old remainderInfo and schedules nothing, so no further
                // check happens until startGuestTimeoutLimit is called again.
                if(remainderInfo.force_limit == LIMIT_CLOSE) { // 不需要限制  不限制
                    return;
                }
                GuestTimoutLimit.getInstance().remainderInfo = remainderInfo;
                // Example: remainder_time 0 starts the limit now, while remainder_time 300
                // schedules a re-check after 300 seconds.
                if (remainderInfo.remainder_time == 0) { // 已到时间  直接启动限制
                    GuestTimoutLimit.getInstance().startLimit();
                } else { // 启动定时器
                    GuestTimoutLimit.getInstance().startDelayTask();
                }
            }

            @Override
            public void onFail(int requestCode, Object result) {
                // A failed request is only logged; no retry or timer is set.
                Log.i(TAG, "getRemainderTime.FAIL " + requestCode + "==" + result.toString());
            }
        });
    }

    /**
     * 是游客
     *
     * @return
     */
    public static boolean isGuest() {
        UnifyLoginResult unifyLoginResult = AccountManager.getInstance().getUnifyLoginResult();
        if(unifyLoginResult == null) {
            return false;
        }
        // A guest is a device login with no phone bound; a device login that has bound a phone is
        // not treated as a guest.
        return unifyLoginResult.player.login_type.equals(LoginType.Hdevice.name())&& TextUtils.isEmpty(unifyLoginResult.player.phone);
    }

    /**
     * 是否是未成年
     *
     * @return
     */
    public static boolean isChildren() {
        // is_adult 0 marks a minor; any other value counts as adult.
        return AccountManager.getInstance().getUnifyLoginResult().player.is_adult == 0;
    }

    /**
     * 渠道登录  返回true
     *
     * @param login_type
     * @return
     */
    public static boolean isChannelLogin(String login_type) {
        // Returns false for the seven in-house types listed here and true for any other string, so
        // other logins are never limited; for example, "Hwx" gives false, while any unlisted type
        // gives true.
        if(login_type.equals(LoginType.Hdevice.name())
                || login_type.equals(LoginType.Hphone.name())
                || login_type.equals(LoginType.Hcode.name())
                || login_type.equals(LoginType.Huser.name())
                || login_type.equals(LoginType.Hqq.name())
                || login_type.equals(LoginType.Hwx.name())
                || login_type.equals(LoginType.JIGUANG.name())) {
            return false;
        }
        return true;
    }

    public void startDelayTask() {
        Log.i(TAG, "startDelayTask()");
        // A missing reply or a remainder_time of -1 schedules nothing.
        if (remainderInfo == null || remainderInfo.remainder_time == -1) {
            return;
        }
        // Cancels any earlier timer first, so at most one re-check is pending.
        stopDelayTask();
        // new Handler() binds to the looper of the calling thread, so the re-check runs on that
        // thread.
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                // 到时间重新拉取session
                MDataApi.getInstance().startSessionWithParams();
                // Querying again after the session restart lets a reply with zero remainder reach
                // startLimit.
                startGuestTimeoutLimit();
            }
        };
        // remainder_time is in seconds and postDelayed takes milliseconds; for example, 120
        // becomes 120000 ms.
        timerHandler.postDelayed(timerRunnable, remainderInfo.remainder_time * 1000);
    }

    private void stopDelayTask() {
        // Nothing to cancel when no timer is pending, so repeated calls do nothing.
        if (timerHandler == null || timerRunnable == null) {
            return;
        }
        Log.i(TAG, "stopDelayTask()");
        timerHandler.removeCallbacks(timerRunnable);
        // Clearing both fields marks that no timer is pending for the next stopDelayTask or
        // startDelayTask.
        timerRunnable = null;
        timerHandler = null;
    }

    public void startLimit() {
        UnifyLoginResult unifyLoginResult = AccountManager.getInstance().getUnifyLoginResult();
        // 没有登录信息 不走限制逻辑
        if(unifyLoginResult == null) {
            return;
        }
        // Set before any dialog is posted, so a check started meanwhile returns early.
        isLimiting = true;

        // Guests are checked first, so a guest with is_adult 0 goes through phone binding rather
        // than the alert.
        if (isGuest()) { // 是游客
            toBindAndRealname(remainderInfo);
        } else if (isChildren()) { // 是未成年
            showAlert(remainderInfo);
        }
    }

    /**
     * 弹框提示
     *
     * @param remainderInfo
     */
    private void showAlert( final RemainderInfo remainderInfo) {
        // Dialog work is posted to the main looper so it runs on the UI thread, whichever thread
        // called in.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new TimeLimitDialog( UnifyLoginCache.get().getmActivity(), new UnifyListener() {
                    @Override
                    public void onResult(int resultCode, Object datas) {
                        // A FAIL result from the alert logs the user out; any result then clears
                        // the guard.
                        if(UnifyErrorCode.FAIL == resultCode){
                            UnifyLoginApi.logout((Activity) UnifyLoginCache.get().getmActivity());
                        }
                        GuestTimoutLimit.this.isLimiting = false;
                    }
                },new ParamBean(remainderInfo.force_limit, remainderInfo.tips)).show();

                DlogHelper.CustomEventPoint("loginsdk_login", "timeUp_dialog","",null);
            }
        });
    }

    /**
     * 超过游戏时长 未绑定手机或未实名认证的 游客 使用 此函数
     */
    private void toBindAndRealname(RemainderInfo remainderInfo) {
        // 通过UserTaskManger 通知超过游戏时长
        if(UserTaskManger.getInstance().userTaskCallback != null) {
            // The app-level callback, if registered, is told the play time was exceeded before the
            // bind dialog is queued.
            UserTaskManger.getInstance().userTaskCallback.taskTransfer(Tasktype.TaskTransferType.gameDurationExceeded, null,null);
        }
        // 先绑定手机 绑定成功后更新用户信息 再判断要不要实名
        firstBindPhone(remainderInfo);
    }

    /**
     * 第一次进入 弹绑定手机的框
     */
    private void firstBindPhone(final RemainderInfo remainderInfo) {
        // The user may have bound a phone since the check began; then there is nothing to bind,
        // and the guard is cleared.
        if (!isGuest()) {
            isLimiting = false;
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Uses the activity held by UnifyLoginCache; the listeners below also need it for
                // logout.
                final Activity activity = (Activity) UnifyLoginCache.get().getmActivity();
                ContextUtil.showToast(activity, "应政策要求，请完成手机绑定后继续");
                DlogHelper.CustomEventPoint("loginsdk_phoneBind", "phoneBind_toast","",null);
                PhoneLoginDialog phoneLoginDialog = new PhoneLoginDialog(activity, new InternalUnifyLoginListener() {
                    @Override
                    public void loginSuccess(UserInfo userInfo) {
                        Log.d(TAG, "firstBindPhone success");
                        // Binding succeeded; refreshing user info leads on to the real-name step,
                        // which clears the guard later.
                        updateUserInfo();
                        DlogHelper.CustomEventPoint("loginsdk_phoneBind", "phoneBind_success","guestPlay_success",null);
                    }

                    @Override
                    public void loginFail(int error_code, String error_msg) {
                        Log.d(TAG, "firstBindPhone.fail code:"+ error_code +" error:"+ error_msg);
                        GuestTimoutLimit.this.isLimiting = false;
                        // With force_limit 1, a failed bind notifies the app callback and logs
                        // out; otherwise the user keeps playing until the next check.
                        if(remainderInfo.force_limit == 1) { // 强制登出
                            // 通过UserTaskManger 通知超过游戏时长强制登出
                            if(UserTaskManger.getInstance().userTaskCallback != null) {
                                UserTaskManger.getInstance().userTaskCallback.taskTransfer(Tasktype.TaskTransferType.gameDurationExceededLogout, null,null);
                            }
                            UnifyLoginApi.logout(activity);
                        }
                        // Back and close cancellations are recorded as cancel, and any other error
                        // code as fail.
                        if(UnifyErrorCode.errCode_BindCancel_Back == error_code || UnifyErrorCode.errCode_BindCancel_Close == error_code) {
                            DlogHelper.CustomEventPoint("loginsdk_phoneBind", "phoneBind_cancel","guestPlay_cancel",null);
                        }else{
                            DlogHelper.CustomEventPoint("loginsdk_phoneBind", "phoneBind_fail","guestPlay_fail",null);
                        }

                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "firstBindPhone.onCancel");
                        GuestTimoutLimit.this.isLimiting = false;
                        // Same forced-logout rule as in loginFail.
                        if(remainderInfo.force_limit == 1) { // 强制登出
                            // 通过UserTaskManger 通知超过游戏时长强制登出
                            if(UserTaskManger.getInstance().userTaskCallback != null) {
                                UserTaskManger.getInstance().userTaskCallback.taskTransfer(Tasktype.TaskTransferType.gameDurationExceededLogout, null,null);
                            }
                            UnifyLoginApi.logout(activity);
                        }
                        DlogHelper.CustomEventPoint("loginsdk_phoneBind", "phoneBind_cancel","guestPlay_cancel",null);
                    }
                });
                phoneLoginDialog.limitPhoneBindType = 1;
                phoneLoginDialog.hideBackButton();
                phoneLoginDialog.paramBean = new ParamBean(true); // 绑定手机框
                // 添加到队列中 使对话框按顺序排好 一个关闭后 另一个自动显示
                boolean isFirst = UnifyLoginDialogManger.getDialogQueueCount() == 0 ;
                Log.i(TAG, "showPhoneLogin.isFirst:" + isFirst);
                UnifyLoginDialogManger.addOrderDialogList(phoneLoginDialog,false);
                if (isFirst) { // 是第一个调用就给他直接显示 以后的交给队列管理器 依次显示
                    UnifyLoginDialogManger.showFirstOrderDialog();
                }
                DlogHelper.CustomEventPoint("loginsdk_phoneBind", "phoneBind_show","guestPlay_show",null);
            }
        });
    }

    /**
     *  更新用户信息  判断要不要实名
     */
    private void updateUserInfo() {
        // Whatever resultCode the refresh returns, secondRealname runs on the refreshed login
        // result and the remainderInfo field.
        UnifyLoginRequest.getInstance().updateUserinfo(new UnifyListener() {
            @Override
            public void onResult(int resultCode, Object data) {
                // 用户信息更新后 判断是否需要实名
                secondRealname(remainderInfo);
            }
        });
    }

    /**
     * 第二次进入 弹实名认证
     */
    private void secondRealname(final RemainderInfo remainderInfo) {
        UnifyLoginResult unifyLoginResult = AccountManager.getInstance().getUnifyLoginResult();

        // 判断有没有 实名
        if(unifyLoginResult == null || !TextUtils.isEmpty(unifyLoginResult.player.real_name)) {
            Log.i(TAG, "secondRealname ==> has realname");
            isLimiting = false;
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Activity activity = (Activity) UnifyLoginCache.get().getmActivity();
                Toast.makeText(activity, "应政策要求，请完成实名认证后继续", Toast.LENGTH_SHORT).show();
                DlogHelper.CustomEvent("loginsdk_idAuthentication", "idAuthentication_toast", "");
                // Success and fail both clear the guard without logging out; only cancel with
                // force_limit 1 logs out.
                VerifyIDDialog verifyIDDialog = new VerifyIDDialog(activity, 4, new SettingCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        Log.i(TAG, "secondRealname success");
                        DlogHelper.CustomEvent("loginsdk_idAuthentication", "idAuthentication_success", "userPlay_success");
                        GuestTimoutLimit.this.isLimiting = false;
                    }

                    @Override
                    public void onFail(Object data) {
                        DlogHelper.CustomEvent("loginsdk_idAuthentication", "idAuthentication_fail", "userPlay_fail");
                        GuestTimoutLimit.this.isLimiting = false;
                    }

                    @Override
                    public void onCancel(Object data) {
                        if(remainderInfo.force_limit == 1) { // 强制登出
                            UnifyLoginApi.logout(activity);
                        }
                        DlogHelper.CustomEvent("loginsdk_idAuthentication", "idAuthentication_cancel", "userPlay_cancel");
                        GuestTimoutLimit.this.isLimiting = false;
                    }
                });
                verifyIDDialog.hideBackButton();
                // With force_limit 1, the close button is hidden as well as the back button.
                if(remainderInfo.force_limit == 1) { // 强制登出
                    verifyIDDialog.hideCloseButton();
                }
                verifyIDDialog.show();
                DlogHelper.CustomEvent("loginsdk_idAuthentication", "idAuthentication_show", "userPlay_show");
            }
        });
    }

    /**
     * 在游戏中  调用实名认证 之后 更新用户信息 并重新开始时长限制
     */
    public static void afterRealname() {
        // Refreshes user info, restarts the session and runs a new check; because
        // startGuestTimeoutLimit returns while isLimiting is true, this takes effect only once the
        // guard is clear.
        UnifyLoginRequest.getInstance().updateUserinfo(new UnifyListener() {
            @Override
            public void onResult(int resultCode, Object data) {
                // 实名认证后 重新拉取session
                MDataApi.getInstance().startSessionWithParams();
                startGuestTimeoutLimit();
            }
        });
    }

    /**
     * 在 Application onCreate 里面 调用 一次 监听activity 的变化 处理在线时长限制
     */
    public static void onAppCreate(Application application) {
        // Lifecycle callbacks exist only from API 14, so older versions register nothing and get
        // no automatic checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Only the first started activity triggers a check, so switching between
                    // activities starts no extra ones.
                    mActivityCount++;
                    if (mActivityCount == 1) {
                        // 监听到程序切入到foreground状态 开始计时(时长控制)
                        Log.d(TAG, "onActivityStarted()-> startGuestTimeoutLimit()");
                        startGuestTimeoutLimit();

                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // When the last started activity stops, only the pending timer is cancelled;
                    // isLimiting, remainderInfo and any shown dialog are left as they are.
                    mActivityCount--;
                    if (mActivityCount == 0) {
                        Log.d(TAG, "onActivityStopped()-> stopDelayTask()");
                        // 监听到程序切入到backgroud状态  停止计时(时长控制)
                        GuestTimoutLimit.getInstance().stopDelayTask();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }
}
