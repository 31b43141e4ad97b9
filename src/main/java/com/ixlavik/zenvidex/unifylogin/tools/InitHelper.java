/*
 * Runs start-up steps: it copies the app key, secret, game ID and UI flag from a map, and the
 * saved tokens, into UnifyLoginCache; it obtains a device ID; and it sets up the HTTP client.
 * initUdid reads gameId and accessToken from the cache when it builds its request, so initAppKey
 * and initToken need to run first for those values to be set. Once the device ID arrives, the
 * callback stores it and then starts the analytics helper, the switch fetch and the two agreement
 * fetches, in that order.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.UserHelper;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.tools.SwitchUtil.MsEnvClient;
import com.ixlavik.zenvidex.unifylogin.tools.environment.UnifyLoginConfig;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.OkHttpUtils;
import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.UuidGetManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class InitHelper {
    private static final String TAG = "UnifyLogin.InitHelper";
    /**
     * Set only after a successful switch fetch; a failure leaves it false, so a later call
     * retries.
     */
    private static boolean initSwitch;

    public static void initUdid(Activity context ,boolean applyPermission){
        Log.i(TAG, "initUdid applyPermission:  "+ applyPermission);
        UuidGetManager.getInstance()
                .build()
                .gameId(UnifyLoginCache.get().getGameId())
                .accessToken(UnifyLoginCache.get().getAccessToken())
                .applyPermission(applyPermission)
                .uuidCallBack(new UuidCallback() {
                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG, "uuid_onSuccess = " + s);

                        try {
                            // An empty ID is reported as an event and not stored, leaving any
                            // earlier nudid in the cache. The empty catch lets the steps below run
                            // even if this part throws.
                            if (TextUtils.isEmpty(s)){
                                DlogHelper.CustomEventPoint(DlogHelper.VERIFY_DEVICEID_NULL, null, null, "init:uuid is null");
                            } else {
                                UnifyLoginCache.get().setNudid(s);
                            }
                        }catch (Exception e){}

                        // 配置MsEnvClient
                        MsEnvClient.getInstance();

                        // 初始化dlog
                        InitHelper.initDlogHelper();

                        // 初始化后台开关
                        InitHelper.initSwitch();

                        // 平台协议 用户协议
                        InitHelper.getAccountagreement();

                        // 隐私政策 用户协议
                        InitHelper.getAccountSecret();
                    }

                    @Override
                    public void onFailed(String s) {
                        // On failure none of the follow-up steps in onSuccess run.
                        Log.i(TAG, "uudid_onFailed");
                    }
                })
                .inject(context);
    }

    /**
     * A missing key reads as an empty string through getObjectWithMap, so an absent app key or
     * secret leaves the cache untouched; all four fields are written together only when both are
     * non-empty. notui is true when the value's toString is exactly "1", so both the string "1"
     * and Integer 1 qualify. A non-String game ID throws ClassCastException, which is logged, and
     * nothing is stored.
     */
    public static void initAppKey(Activity context, HashMap<String,Object> map) {
        try {
            if (map == null || map.isEmpty()) {
                return;
            }
            String consumerKey = getObjectWithMap(map, "UnifyKey_AppKey").toString();
            String consumerSecret = getObjectWithMap(map, "UnifyKey_AppSecret").toString();
            String gameId = (String) getObjectWithMap(map, "UnifyKey_Game_id");
            boolean notui = "1".equals(getObjectWithMap(map, "UnifyKey_NotUI").toString());

            if (!TextUtils.isEmpty(consumerKey) && !TextUtils.isEmpty(consumerSecret)) {
                UnifyLoginCache.get(context).setConsumerKey(consumerKey);
                UnifyLoginCache.get(context).setConsumerSecret(consumerSecret);
                UnifyLoginCache.get(context).setGameId(gameId);
                UnifyLoginCache.get(context).setNotUI(notui);
            }
        } catch (Exception e) {
            Log.i(TAG, "无配置文件版本初始化参数解析错误 ===>>>> " +  map);
            e.printStackTrace();
        }
    }

    /**
     * Copies the saved access token and token secret from UserHelper into the cache, where
     * initUdid reads the token.
     */
    public static void initToken(Activity context){
        UnifyLoginCache.get().setAccessToken(new UserHelper(context).getAccessToken());
        UnifyLoginCache.get().setTokenSecret(new UserHelper(context).getTokenSecret());
    }

    /**
     * Reads the cache values at call time, so the nudid that initUdid's callback stores just
     * before this call is included.
     */
    public static void initDlogHelper(){
        UnifyLoginCache set = UnifyLoginCache.get();
        DlogHelper.initDlogSdk(set.getmActivity(), set.getGameId(), set.getConsumerKey(),
                set.getChannel(), set.getNudid(),set.getSdkVersion());
    }

    /**
     * Only the host of UNIFYLOGIN_URL is passed to OkHttpUtils.initClient. A malformed URL is
     * printed, and both the client setup and the capture-switch call are skipped.
     */
    public static void initOkHttp(Context context) {
        try {
            URL url = new URL(UnifyLoginConfig.UNIFYLOGIN_URL);
            OkHttpUtils.initClient(context, new String[]{url.getHost()});
            OkHttpUtils.getInstance().setIsPacketCaptureSwitch(MsEnvClient.getInstance().isPacketCaptureSwitch());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    public static void initSwitch() {
        initSwitch(null);
    }

    /**
     * Once a fetch has succeeded, it returns at once without calling listener. Otherwise it
     * requests the console switch and reports 0 with the data on success and -1 on failure. Calls
     * made while a request is in flight each send their own request.
     */
    public static void initSwitch(UnifyListener listener) {
        if (initSwitch) {
            return;
        }

        UnifyLoginRequest.getInstance().consoleSwitch(null, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                initSwitch = true;
                if (listener != null) {
                    listener.onResult(0, data);
                }
            }

            @Override
            public void onFail(int code, Object data) {
                if (listener != null) {
                    listener.onResult(-1, data);
                }
            }
        });
    }

    /**
     * Skips the request when AgreementCache.cache is already non-null; the callbacks here only
     * log.
     */
    public static void getAccountagreement(){
        // 如果协议不为空，不往下执行
        if(AgreementCache.cache != null){
            return;
        }
        UnifyLoginRequest.getInstance().accountagreement(new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                Log.i(TAG, "用户协议 onSuccess: ");
            }

            @Override
            public void onFail(int code, Object data) {
                Log.i(TAG, "用户协议 onFail: ");
            }
        });
    }

    /**
     * Uses the same guard-then-request pattern, keyed on AgreementCache.secretCache.
     */
    public static void getAccountSecret(){
        if(AgreementCache.secretCache != null){
            return;
        }
        UnifyLoginRequest.getInstance().getAccountSecret(new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                Log.i(TAG, "隐私政策 .onSuccess: ");
            }

            @Override
            public void onFail(int code, Object data) {
                Log.i(TAG, "隐私政策 .onFail: ");
            }
        });
    }


    /**
     * Returns an empty string for an empty key, a null map, a missing or null value, or any
     * exception, so the toString calls in initAppKey never see null.
     */
    private static Object getObjectWithMap(HashMap map, String key) {
        try {
            if (TextUtils.isEmpty(key) || map == null) {
                return "";
            }
            Object value = map.get(key);
            return value == null ? "" : value;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

}
