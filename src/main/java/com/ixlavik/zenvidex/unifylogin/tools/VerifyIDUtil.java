/*
 * Gates payments and post-login prompts on real-name verification, using server switches and a
 * remote pay-limit check. getPaylimit posts the amount and player id to a pay-limit endpoint. It
 * blocks only when the parsed result has prevent equal to 1, first with an alert and then with a
 * VerifyIDDialog. Every other outcome, including errors, reports SUCCESS so the payment goes
 * ahead. showRealNamePrompt queues a verification dialog after login and logs analytics events.
 * OutTimeLimit keeps per-key show counters as Gson JSON in the "switchInfoPreferences"
 * SharedPreferences, clears them once a configured window has passed, and compares them with
 * switch limits to decide whether a prompt is throttled.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.ParamBean;
import com.ixlavik.zenvidex.unifylogin.bean.SwitchInfo;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.dialog.BaseDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.VerifyIDDialog;
import com.ixlavik.zenvidex.unifylogin.tools.environment.UnifyLoginConfig;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UserTaskManger;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyIDUtil {

    /**
     * Holds the most recent pay-limit response in a static field so the dialog's cancel callback
     * can read prevent_msg later. Each getPaylimit success overwrites it.
     */
    private static Paylimit paylimit;

    private static String FirstLoginRealname = "FirstLoginRealname";
    private static String TAG = "UnifyLogin.verify";

    /**
     * Scene codes handed to VerifyIDDialog: this one for the check before payment,
     * SCENE_LOGIN_AFTER for the prompt after login.
     */
    private static int SCENE_PAY_BEFORE = 2;
    private static int SCENE_LOGIN_AFTER = 0;

    /**
     * Copied once when the class initialises, so a later reassignment of
     * UnifyLoginConfig.UNIFYLOGIN_URL is not seen here.
     */
    private static String host = UnifyLoginConfig.UNIFYLOGIN_URL;

    /**
     * 付费限制:
     *
     * @param amount 金额
     * @param listener
     */
    public static void getPaylimit(final String amount, final UnifyListener listener) {
        // With no listener there is nobody to answer, so no request is sent.
        if (listener == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("amount", amount);
        map.put("player_id", AccountManager.getInstance().getplayerid());
        String url = host + "antiaddiction/paylimit";


        RequestHelper.stringRequest(url, map, new RequestCallback() {
            @Override
            public void onSuccess(int type, Object result) {
                // Only a result of type 0 is parsed; any other type lets the payment continue.
                if (type == 0) {
                    Gson gson = new Gson();
                    try {
                        JSONObject obj = new JSONObject((String) result);
                        JSONObject jobj = obj.optJSONObject("result");
                        // A response without a "result" object counts as no limit.
                        if (jobj == null) {
                            listener.onResult(UnifyErrorCode.SUCCESS, "result is empty");
                            return;
                        }
                        paylimit = gson.fromJson(jobj.toString(), Paylimit.class);
                        // Only prevent == 1 blocks. For example, a prevent of 0, or a prevent
                        // absent and defaulting to 0, goes straight to "继续支付".
                        if (paylimit.prevent == 1) {
                            //需要验证实名信息或警告弹窗
                            BaseDialog.showAlert(UnifyLoginCache.get().getmActivity(), "健康守护", "尊敬的用户, 根据有关部门要求, 请您使用真实身份信息完成实名认证", "忽略", "实名认证", new UnifyListener() {
                                        @Override
                                        public void onResult(int errcode, final Object data) {
                                            // An alert errcode of 0 ends with the payment blocked.
                                            // Any other code opens the real-name dialog in the pay
                                            // scene.
                                            if (errcode == 0) {
                                                listener.onResult(UnifyErrorCode.errCode_VerifyID_Cancel_close, "阻断支付");
                                            } else {
                                                VerifyIDDialog realnameDialog = new VerifyIDDialog((Activity) UnifyLoginCache.get().getmActivity(), SCENE_PAY_BEFORE, new SettingCallback() {
                                                    @Override
                                                    public void onSuccess(Object object) {
                                                        // The readName task is marked complete before
                                                        // SUCCESS reaches the listener, and a confirmation
                                                        // alert follows.
                                                        UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.readName);
                                                        listener.onResult(UnifyErrorCode.SUCCESS, "认证成功");
                                                        BaseDialog.showAlert(UnifyLoginCache.get().getmActivity(), "认证成功", "系统将会根据真实身份信息为你提供健康游戏服务，感谢支持。", "确定", null, null);
                                                    }

                                                    @Override
                                                    public void onCancel(Object object) {
                                                        // Cancelling blocks the payment. The alert shows the
                                                        // server's prevent_msg when it is non-empty,
                                                        // otherwise the built-in text.
                                                        listener.onResult(UnifyErrorCode.errCode_VerifyID_Cancel_close, "阻断支付");
                                                        String prevent_msg = "根据你的真实身份信息, 本次付费操作已被健康守护系统拒绝。";
                                                        if (paylimit != null && !TextUtils.isEmpty(paylimit.prevent_msg)) {
                                                            prevent_msg = paylimit.prevent_msg;
                                                        }
                                                        BaseDialog.showAlert(UnifyLoginCache.get().getmActivity(), "健康守护", prevent_msg, "确定", null, null);
                                                    }

                                                    @Override
                                                    public void onFail(Object object) {

                                                    }
                                                });
                                                // Back is always hidden. Close is hidden as well
                                                // only when the close_realname_window switch equals
                                                // 1.
                                                realnameDialog.hideBackButton();
                                                if (SwitchManager.getInstance().getSwitchInfo().getClose_realname_window() == 1) {
                                                    realnameDialog.hideCloseButton();
                                                }
                                                realnameDialog.show();
                                            }
                                        }
                                    }
                            );
                        } else {
                            listener.onResult(UnifyErrorCode.SUCCESS, "继续支付");
                        }
                    } catch (Exception e) {
                        listener.onResult(UnifyErrorCode.SUCCESS, "继续支付");
                        e.printStackTrace();
                    }
                } else {
                    listener.onResult(UnifyErrorCode.SUCCESS, "继续支付");
                }
            }

            @Override
            public void onFail(int type, Object result) {
                // A failed request also reports SUCCESS, passing the failure result along as data.
                listener.onResult(UnifyErrorCode.SUCCESS, result);
            }
        });
    }


    /**
     * S端配置登录后需要弹出实名认证窗口
     */
    public static boolean dgcConfigNeedRealnameAfterLogin(){
        // True when the logged-in player's real_name is null or empty and realname_force is any
        // non-zero value. This needs a login result with a non-null player.
        boolean noRealName = TextUtils.isEmpty(AccountManager.getInstance().getUnifyLoginResult().player.real_name) &&
                //当前没有实名
                SwitchManager.getInstance().getSwitchInfo().getRealname_force() != 0;
        return noRealName;
    }

    private static boolean outLimitTime(){
        // Inverts the throttle, so true means the real-name dialog may be shown.
        return !OutTimeLimit.islimitShowRealnameDialog();
    }

    public static void showRealNamePrompt(){
        Activity activity = (Activity) UnifyLoginCache.get().getmActivity();
        final VerifyIDDialog verifyIDDialog = new VerifyIDDialog(activity, SCENE_LOGIN_AFTER, new SettingCallback() {
            @Override
            public void onSuccess(Object object) {
                UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.readName);
                DlogHelper.CustomEvent("loginsdk_idAuthentication","idAuthentication_success","afterlogin_sucess");
            }

            @Override
            public void onCancel(Object object) {
                DlogHelper.CustomEvent("loginsdk_idAuthentication","idAuthentication_cancel","afterlogin_cancel");
            }

            @Override
            public void onFail(Object object) {
                DlogHelper.CustomEvent("loginsdk_idAuthentication","idAuthentication_fail","afterlogin_show");
            }
        });
        verifyIDDialog.hideBackButton();
        // Only realname_force == 1 removes the close button. Other non-zero values still trigger
        // the prompt but keep the button.
        if (SwitchManager.getInstance().getSwitchInfo().getRealname_force() == 1) {
            verifyIDDialog.hideCloseButton();
        }
        verifyIDDialog.paramBean = new ParamBean(true);
        // The dialog is queued through the dialog manager rather than shown here, so the "show"
        // event is logged when it is queued.
        UnifyLoginDialogManger.addOrderDialogList(verifyIDDialog, true);
        DlogHelper.CustomEvent("loginsdk_idAuthentication","idAuthentication_show","afterlogin_show");
    }

    /**
     * Gson fills these fields by name from the "result" object. A missing prevent stays 0, which
     * does not block.
     */
    private static class Paylimit {
        int prevent;
        String prevent_msg;
    }

    public static class OutTimeLimit {
        private static String RealnameLimit_Key = "realname_limit";
        private static String BindLimit_Key = "induce_content";
        /**
         * Milliseconds. Because these are long, multiplying them by int config values happens in
         * long arithmetic.
         */
        private static long HOUR = 1000 * 60 * 60;
        private static long MINUTE = 1000 * 60;

        /**
         * Returns true when the dialog must be suppressed. The record is first cleared if more
         * than with_hour hours have passed since the last show. Example: time=3 and space_hour=2,
         * with showTime=1 and the last show 3 hours ago, gives 1<3 and 3h>2h, so the result is
         * false and the dialog is allowed. On first use lastshowTime is 0, so the record resets
         * and the interval check passes.
         */
        public static boolean islimitShowRealnameDialog() {
            try {
                final String key = RealnameLimit_Key;
                ShowRecoder showRecoder = getShowRecoder(key);
                long currentTime = System.currentTimeMillis();
                if (isOutRealnameLimitTime(showRecoder.lastshowTime)) {
                    showRecoder.lastshowTime = 0L;
                    showRecoder.showTime = 0;
                    saveRecoder(showRecoder, key);
                }
                final SwitchInfo switchInfo = SwitchManager.getInstance().getSwitchInfo();
                final long interval = HOUR * switchInfo.getReal_name_auth().getPopup_content().space_hour;//间隔时间
                //弹出次数小于允许的最大次数&&距离上次超过间隔 则不受限制
                if(showRecoder.showTime < switchInfo.getReal_name_auth().getPopup_content().time &&
                        currentTime - showRecoder.lastshowTime > interval){
                    Log.i(TAG," islimitShowRealnameDialog： false");
                    return false;
                }else {
                    Log.i(TAG," islimitShowRealnameDialog： true");
                    return true;
                }
            }catch (Exception e){
                // Any exception, such as missing switch config, is treated as throttled, so no
                // dialog is shown.
                return true;
            }
        }

        /**
         * An instance method, unlike the others here, so it needs an OutTimeLimit object.
         * Exceptions are not caught here and reach the caller.
         */
        public boolean islimitShowSafeDialog() {
            final String key = BindLimit_Key;
            ShowRecoder showRecoder = getShowRecoder(key);
            long currentTime = System.currentTimeMillis();
            if (isOutBindInduceLimitTime(showRecoder.lastshowTime)) {
                showRecoder.lastshowTime = 0L;
                showRecoder.showTime = 0;
                saveRecoder(showRecoder, key);
            }
            final SwitchInfo switchInfo = SwitchManager.getInstance().getSwitchInfo();
            long interval = 0;

            // timeFormat 2 reads prompt_interval as minutes, and any other value as hours. For
            // example, 30 with format 2 gives 1,800,000 ms.
            switch (switchInfo.getInduce_content().getTimeFormat()) {
                case 1:
                    interval = HOUR * switchInfo.getInduce_content().getPrompt_interval();//间隔时间
                    break;
                case 2:
                    interval = MINUTE * switchInfo.getInduce_content().getPrompt_interval();//间隔时间
                    break;
                default:
                    interval = HOUR * switchInfo.getInduce_content().getPrompt_interval();//间隔时间
            }
            Log.i("SwitchManager"," " + (currentTime - showRecoder.lastshowTime > interval));
            // within_24_hour caps how many shows are allowed before the hour_number window resets
            // the count.
            if (showRecoder.showTime < switchInfo.getInduce_content().getWithin_24_hour() &&
                    currentTime - showRecoder.lastshowTime > interval) {
                return false;
            } else {
                return true;
            }
        }


        public static ShowRecoder getShowRecoder(String key) {
            SharedPreferences sp = UnifyLoginCache.get().getmActivity().getSharedPreferences("switchInfoPreferences", Context.MODE_PRIVATE);
            // A missing key gives null, and Gson returns null for null input, so a fresh zeroed
            // record is used. Corrupt JSON falls back to a zeroed record the same way.
            String json = sp.getString(key, null);
            ShowRecoder showRecoder = null;
            try {
                Gson gson = new Gson();
                showRecoder = gson.fromJson(json, ShowRecoder.class);
                if (showRecoder == null) {
                    showRecoder = new ShowRecoder();
                }
                Log.i("SwitchManager", showRecoder.toString());
            } catch (Exception e) {
                e.printStackTrace();
                showRecoder = new ShowRecoder();
            }

            return showRecoder;
        }

        private static boolean isOutRealnameLimitTime(long lastshowTime) {
            long currentTime = System.currentTimeMillis();
            SwitchInfo switchInfo = SwitchManager.getInstance().getSwitchInfo();
            // True once more than with_hour hours have passed since the last show. A with_hour of
            // 0 resets on any elapsed millisecond.
            return currentTime - lastshowTime > HOUR * switchInfo.getReal_name_auth().getPopup_content().with_hour;
        }

        private boolean isOutBindInduceLimitTime(long lastshowTime) {
            long currentTime = System.currentTimeMillis();
            SwitchInfo switchInfo = SwitchManager.getInstance().getSwitchInfo();
            // The same reset test for the bind prompt, using hour_number as the window in hours.
            return currentTime - lastshowTime > HOUR * switchInfo.getInduce_content().getHour_number();
        }

        /**
         * This is the only method here that advances the counters. The read-modify-write is not
         * synchronised, so concurrent calls can lose a count.
         */
        public static void updateRecoder(String key) {
            ShowRecoder showRecoder = getShowRecoder(key);
            showRecoder.lastshowTime = System.currentTimeMillis();
            showRecoder.showTime++;
            saveRecoder(showRecoder, key);
        }

        private static void saveRecoder(ShowRecoder showRecoder, String showCcntrollKey) {
            Gson gson = new Gson();
            String json = gson.toJson(showRecoder);
            SharedPreferences sp = UnifyLoginCache.get().getmActivity().getSharedPreferences("switchInfoPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(showCcntrollKey, json);
            // commit() writes synchronously, so a getShowRecoder call right after sees the new
            // values.
            editor.commit();
        }

        /**
         * Stored as JSON under these field names. Renaming a field makes existing saved records
         * read back as zero.
         */
        private static class ShowRecoder {
            public long lastshowTime;
            public int showTime;

            @Override
            public String toString() {
                return "ShowRecoder{" +
                        "lastshowTime=" + lastshowTime +
                        ", showTime=" + showTime +
                        '}';
            }

        }
    }
}
