/*
 * Static facade for an account login SDK. The host calls init with an Activity and registers a
 * UnifyLoginListener. It then calls login with a numeric type, which first fetches a device id and
 * then dispatches to token, guest, quick, dialog, phone, third-party, username/password or channel
 * login. Shared state lives in static fields and in singletons such as UnifyLoginCache,
 * AccountManager and LocalAccounts, so init and setLoginListener must run before the login paths.
 * Login outcomes mostly reach the shared listener; the other calls (phone binding, real-name
 * checks, agreements, passwords, logout, account switching, pay checks) answer a per-call
 * UnifyListener, often after posting a dialog with runOnUiThread.
 */
package com.ixlavik.zenvidex.unifylogin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.Debug.UnifyDebug;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginHelper;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.UserHelper;
import com.ixlavik.zenvidex.unifylogin.action.WechatAndQQHelper;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatAndQQstatusCallback;
import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.Player;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.GetAgreementListener;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.ModifyUserInfoListener;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.UserTaskCallback;
import com.ixlavik.zenvidex.unifylogin.dialog.AccountsDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.ChangePhoneDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.PhoneLoginDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.SafeNotifyDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.UserAgreementDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.UserCenterDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.VerifyIDDialog;
import com.ixlavik.zenvidex.unifylogin.helper.GuestTimoutLimit;
import com.ixlavik.zenvidex.unifylogin.helper.ULog;
import com.ixlavik.zenvidex.unifylogin.mdata.MDataApi;
import com.ixlavik.zenvidex.unifylogin.mdata.utils.ApplicationCache;
import com.ixlavik.zenvidex.unifylogin.third.OneClickLogin;
import com.ixlavik.zenvidex.unifylogin.tools.AgreementCache;
import com.ixlavik.zenvidex.unifylogin.tools.ApplicationProvider;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.InitHelper;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.LocalAccounts;
import com.ixlavik.zenvidex.unifylogin.tools.PayLimitUtil;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;
import com.ixlavik.zenvidex.unifylogin.tools.SelectBindAccountHelper;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.VerifyIDUtil;
import com.ixlavik.zenvidex.unifylogin.tools.WorthUserTools;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.CallBackManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UserTaskManger;
import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.UuidGetManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Nearly every entry point is static; the lazily created instance is needed only for openDebugMode
 * and onRequestPermissionsResult.
 */
public class UnifyLoginApi {

    private static String TAG = "UnifyLoginApi";
    /**
     * Shared login callback, also handed to CallBackManager by setLoginListener. Most login paths
     * call it directly, so it must be set before any of them runs.
     */
    private static UnifyLoginListener mLoginListener;
    /**
     * Public and static so it can be reached from outside this class; the only writer here is
     * setModifyUserInfoListener.
     */
    public static ModifyUserInfoListener modifyUserInfoListener;

    public static boolean isCloseLoginPanel;
    /**
     * Activity from the most recent init call. setUserdataType and showAgreement use it as their
     * context, so both need init to have run.
     */
    private static Activity mActivity;
    private static UnifyLoginApi instance;
    /**
     * Set on every guestLogin call. It is true only when the params hold the key
     * "guestLoginShowPhoneLogs" with a value equal to the String "1".
     */
    public static boolean guestLoginShowPhoneLogs;

    private UnifyLoginApi (){}

    /**
     * Lazy singleton: the first call creates the instance and later calls return the same object.
     */
    public static UnifyLoginApi getInstance(){
        if (instance == null){
            instance = new UnifyLoginApi();
        }
        return instance;
    }

    /**
     * Passes the mode to UnifyDebug. The login entry points below test UnifyDebug.isDebug() and,
     * when it is true, hand off to UnifyDebug.login instead of running a real login.
     */
    public void openDebugMode(int debugModel){
        UnifyDebug.getInstance().setDebugModel(debugModel);
    }

    //sdk 入口
    public static void init(Activity activity){
        // The Activity, Application and application context are cached first because later static
        // helpers read them. UnifyLoginCache.get(activity) also primes the cache with this
        // context.
        mActivity = activity;
        ApplicationCache.set(activity.getApplication());
        ApplicationProvider.inject(activity.getApplicationContext());
        UnifyLoginCache.get(activity);
        Log.i(TAG, "sdk version ==> 1.5.5_20200103");
        // In debug mode init stops here, after caching contexts, so token restore, udid fetching
        // and the one-click SDK are never set up.
        if (UnifyDebug.isDebug()) {
            return;
        }
        // Stored token is restored before the QQ/WeChat support check, the udid fetch (true flag
        // on first init, false from onResume) and the one-click login SDK start.
        InitHelper.initToken(activity);
        WechatAndQQHelper.checkoutSdkSupportVersion();
        InitHelper.initUdid(activity, true);
        OneClickLogin.getSingleInstance(activity).initSDK(activity);
    }

    //sdk 入口
    public static void init(Activity activity, HashMap<String, Object> channelDataHashMap){
        // The app key is stored from channel data before the plain init runs; in debug mode that
        // step is skipped and only the plain init runs.
        if (UnifyDebug.isDebug()) {
            init(activity);
            return;
        }
        InitHelper.initAppKey(activity,channelDataHashMap);
        init(activity);
    }

    //SDK登录回调入口。
    public static void setLoginListener(UnifyLoginListener loginListener) {
        // Updates both holders of the login listener: loginWithChannel reads the CallBackManager
        // copy, every other path reads mLoginListener.
        mLoginListener = loginListener;
        CallBackManager.getInstance().setLoginListener(mLoginListener);
    }

    public static void setmUserTaskCallback(UserTaskCallback mUserTaskCallback) {
        // UserTaskManger notifies this callback when bindPhone or the verifyID paths complete
        // their task.
        UserTaskManger.getInstance().userTaskCallback = mUserTaskCallback;
    }

    public static void setUserdataType(int type){
        Log.i(TAG,"setUserdataType = " + type);
        // Looks up the cache through mActivity, so init must have run first.
        UnifyLoginCache.get(mActivity).setUserdataType(type);
    }

    public static void setModifyUserInfoListener(ModifyUserInfoListener listener){
        modifyUserInfoListener = listener;
    }

    public static void setThirdLoginButtonHide(int hideType){
        // Stores the hide flag on the PropertyManager singleton for the login UI to read.
        PropertyManager.getInstance().hideType = hideType;
    }

    /**
     * Main login entry point. It first asks UuidGetManager for a device id, passing the cached
     * game id and access token. Once that succeeds it dispatches on login_type: 0 token-or-dialog,
     * 1 guest, 2 quick, 3 login UI, 4 phone dialog, 5 phone code, 6 third party, 7
     * username/password, 8 channel. Other values do nothing.
     */
    public static void login(Activity activity, int login_type, HashMap<String, Object> params){
        Log.i("UnifyAccount", "login_type: " + login_type);
        UuidGetManager.getInstance().build().gameId(UnifyLoginCache.get().getGameId())
                .accessToken(UnifyLoginCache.get().getAccessToken())
                .applyPermission(true)
                .uuidCallBack(new UuidCallback() {
                    @Override
                    public void onSuccess(String nuuid) {
                        Log.i(TAG, "login --> uuid_onSuccess = " + nuuid);
                        try {
                            // An empty id only records a custom event and leaves the cached nudid
                            // untouched. The empty catch keeps any exception here from stopping
                            // the dispatch below.
                            if(TextUtils.isEmpty(nuuid)){
                                DlogHelper.CustomEventPoint("Verify_Deviceid_Null", null, null, "login: uuid is null,type:"+login_type);
                            }else {
                                UnifyLoginCache.get().setNudid(nuuid);
                            }
                        }catch (Exception e){

                        }
                       // Example: login_type 6 with params {"type":"wechat"} goes to
                       // loginWithThirdParty, which calls wechatAuth. login_type 3 ignores params
                       // completely.
                       if(login_type == 0){
                           login(activity,params);
                       }else if(login_type == 1){
                           guestLogin(activity,params);
                       }else if(login_type == 2){
                           quickLogin(activity,params);
                       }else if(login_type == 3){
                           loginUI(activity);
                       }else if(login_type == 4){
                           showPhoneLoginDialog(activity);
                       }else if(login_type == 5){
                           loginWithPhone(activity,params);
                       }else if(login_type == 6){
                           loginWithThirdParty(activity,params);
                       }else if(login_type == 7){
                           loginWithUsernamePassword(activity,params);
                       }else if(login_type == 8){
                           loginWithChannel(params);
                       }
                    }

                    @Override
                    public void onFailed(String error) {
                        // On device id failure only a log line is written; neither the caller nor
                        // mLoginListener hears anything.
                        Log.i("", "uudid_onFailed");
                    }
                }).inject(activity);
    }

    /**
     *  先根据token 判断登录状态，再跳转调登录UI。
     * @param activity
     */
    public static void login(final Activity activity, HashMap params){
        // Debug mode short-circuits to UnifyDebug before any token check.
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity,null);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread. A stored token is verified only when the last login was
                // not third-party. getAccountInfo gets a null listener, so a failed verification
                // falls into its recovery logic rather than reporting straight back.
                if (!UnifyLoginCache.get(activity).isTokenEmpty()
                        && !UnifyLoginHelper.lastLoginIsThirdLogin(activity)) {
                    getAccountInfo(activity,null);
                } else {
                    // With no usable token, gametype 1 shows the full login dialog and any other
                    // gametype logs in silently as guest.
                    if(UnifyLoginCache.get().getGametype() == 1) {
                        showUnifyLoginDialog(activity);
                    }else {
                        guestLogin(activity, params);
                    }
                }
            }
        });
    }

    /**
     * 从上次登录状态开始登录。（不进行弹框）
     * @param activity
     */
    private static void quickLogin(final Activity activity, HashMap params){
        // Silent login that never shows a dialog of its own. It tries, in order: a channel token
        // in params, the stored token, a channel token from SharedPreferences. With none of these
        // it fails with errCode_Login_tokenNotExist.
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity,null);
            return;
        }
        if(UnifyLoginHelper.isChannelTokenLogin(params)){
            Log.i("UnifyAccount", "quickLogin: channelTokenLogin");
            // Passing a non-null UnifyListener makes getAccountInfo skip its recovery branch. Any
            // verification failure therefore reaches the host as errCode_Login_tokenOverdue.
            getAccountInfo(activity, new UnifyListener() {
                @Override
                public void onResult(int flag, Object ms) {
                    mLoginListener.loginFail(UnifyErrorCode.errCode_Login_tokenOverdue,null);
                }
            });
        }else if(!UnifyLoginCache.get(activity).isTokenEmpty()){
            Log.i("UnifyAccount", "quickLogin: unifyToken 有");
            // A stored token that is not the SDK's own token is refused with
            // errCode_Login_ChannelToken rather than verified.
            if(UnifyLoginHelper.lastLoginTokenIsUnifyToken(activity)){
                UserHelper userHelper = new UserHelper(activity);
                // After a QQ login the stored QQ auth params are replayed through
                // loginWithThirdParty instead of verifying the token. If those params are missing
                // it fails with errCode_Login_tokenNotExist.
                if(userHelper.getLastLoginType() == LoginType.Hqq.getValue()){
                    if(!UnifyLoginHelper.getInstance().getQQLoginParams(activity).isEmpty()){
                        Log.i("UnifyAccount", "quickLogin: ==> qq");
                        HashMap<String,Object> map = new HashMap<>(1);
                        map.put("type","qq");
                        loginWithThirdParty(activity,map);
                    }else {
                        Log.i("UnifyAccount", "quickLogin: 参数不存在==> qq");
                        mLoginListener.loginFail(UnifyErrorCode.errCode_Login_tokenNotExist,"qq参数不存在");
                    }
                }else if(userHelper.getLastLoginType() == LoginType.Hwx.getValue()){
                    // Same replay for WeChat, using the stored WeChat auth params.
                    if(!UnifyLoginHelper.getInstance().getWechatLoginParams(activity).isEmpty()){
                        Log.i("UnifyAccount", "quickLogin: ==> wechat");
                        HashMap<String,Object> map = new HashMap<>(1);
                        map.put("type","wechat");
                        loginWithThirdParty(activity,map);
                    }else {
                        Log.i("UnifyAccount", "quickLogin: 参数不存在==> wx");
                        mLoginListener.loginFail(UnifyErrorCode.errCode_Login_tokenNotExist,"wx参数不存在");
                    }
                }else {
                    // Any other last-login type verifies the stored token; a failure maps to
                    // errCode_Login_tokenOverdue.
                    Log.i("UnifyAccount", "quickLogin: token存在==> token登录");
                    getAccountInfo(activity, new UnifyListener() {
                        @Override
                        public void onResult(int flag, Object ms) {
                            mLoginListener.loginFail(UnifyErrorCode.errCode_Login_tokenOverdue," token过期");
                        }
                    });
                }
            }else {
                Log.i("UnifyAccount", "quickLogin: isUnifyToken:NO");
                mLoginListener.loginFail(UnifyErrorCode.errCode_Login_ChannelToken,"token为渠道登录类型");
            }
        }else if(UnifyLoginHelper.getChannelTokenFromSharedPreferences(activity)){
            Log.i("UnifyAccount", "quickLogin: 渠道token登录==>");
            getAccountInfo(activity, new UnifyListener() {
                @Override
                public void onResult(int flag, Object ms) {
                    mLoginListener.loginFail(UnifyErrorCode.errCode_Login_tokenOverdue,null);
                }
            });
        }
        else{
            Log.i("UnifyAccount", "quickLogin: token==> 无token");
            mLoginListener.loginFail(UnifyErrorCode.errCode_Login_tokenNotExist,"token不存在");
        }
    }

    /**
     * 游客登录。
     * @param activity
     */
    public static void guestLogin(final Activity activity, HashMap params){
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity,null);
            return;
        }
        // The phone-logs flag is refreshed from params before either guest path runs, so each call
        // resets it.
        getInstance().setGuestLoginShowPhoneLogs(params);
        // The stored token is reused only when the last login was itself a guest login. Otherwise
        // a fresh device login runs (false flag) with the shared listener.
        if (!UnifyLoginCache.get(activity).isTokenEmpty() && UnifyLoginHelper.lastLoginTypeIsGuest(activity)) {
            Log.i("UnifyAccount", "guestLogin ---> token.login()");
            getAccountInfo(activity,null);
        }else{
            Log.i("UnifyAccount", "guestLogin ---> Device.login()");
            UnifyLoginHelper.getInstance().guestLogin(activity, false, mLoginListener);
        }
    }

    private void setGuestLoginShowPhoneLogs(HashMap params) {
        // Example: {"guestLoginShowPhoneLogs":"1"} gives true. "0", an absent key or null params
        // give false. An Integer 1 also gives false, because Integer.equals("1") compares against
        // a String.
        if (params != null && params.get("guestLoginShowPhoneLogs") != null) {
            guestLoginShowPhoneLogs = params.get("guestLoginShowPhoneLogs").equals("1");
        } else {
            guestLoginShowPhoneLogs = false;
        }
    }

    /**
     * SDK弹出统一认证登录界面。
     * @param activity
     */
    public static void loginUI(final Activity activity){
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity,null);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread: an empty token opens the login dialog, and a present
                // token is verified with recovery enabled.
                if(UnifyLoginCache.get(activity).isTokenEmpty()){
                    showUnifyLoginDialog(activity);
                }else{
                    getAccountInfo(activity,null);
                }
            }
        });
    }

    /**
     * SDK统一认证通用登录界面。
     * @param activity
     */
    private static void showUnifyLoginDialog(final Activity activity){
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity,null);
            return;
        }
        // The dialog reports its outcome through the shared login listener.
        UnifyLoginHelper.showLoginView(activity,mLoginListener);
    }

    /**
     * 第三方登录。
     * */
    public static void loginWithThirdParty(final Activity activity, Map<String,Object> params){
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity,null);
            return;
        }
        // "type" is matched by substring and QQ is tested first. "qq" or "wechat_qq" go to QQ
        // auth, "wechat" to WeChat auth, and anything else fails with -1 "login type error".
        String type = (String) params.get("type");
        Log.i("UnifyAccount", "loginWithThirdParty type: "+ type);
        if (type.contains("qq")) {
            UnifyLoginHelper.getInstance().qqAuth(activity,mLoginListener);
        } else if (type.contains("wechat")) {
            UnifyLoginHelper.getInstance().wechatAuth(activity,mLoginListener);
        }else {
            mLoginListener.loginFail(-1,"login type error");

        }
    }

    public static void showPhoneLoginDialog(final Activity activity){
        if (UnifyDebug.isDebug()) {
            UnifyDebug.getInstance().login(activity, null);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The phone dialog is created and shown on the UI thread in login mode
                // (CodeType.login).
                new PhoneLoginDialog(activity, CodeType.login, mLoginListener).showDialog(activity);
            }
        });
    }

    /**
     ** 使用手机验证码登录
     * @param activity
     * @param params "code":验证码/"mobile":登录手机/"isRetrieve":是否找回密码
     **/
    public static void loginWithPhone(Activity activity, Map<String,Object> params){
        // Reads the keys "code", "mobile" and "isRetrieve"; all three are cast to String.
        String verifyCode = (String) params.get("code");
        String phoneNumber = (String) params.get("mobile");
        String isRetrieve = (String) params.get("isRetrieve");
        boolean temp = false;

        // The retrieve flag is true only for the exact string "1". Null, an empty string or any
        // other value leave it false.
        if (!(isRetrieve == null || TextUtils.isEmpty(isRetrieve))){
            temp = isRetrieve.equals("1");
        }

        UnifyLoginHelper.getInstance().phoneLogin(activity, phoneNumber, verifyCode,temp,mLoginListener);
    }

    private static void loginWithUsernamePassword(final Activity activity, HashMap aParams){
        String userName = (String) aParams.get("username");
        String password = (String) aParams.get("password");
        // The anonymous listener's overrides only forward to InternalUnifyLoginListener's own
        // methods, so the outcome is handled by that base class rather than by mLoginListener
        // here.
        UnifyLoginHelper.getInstance().loginByUserName(activity, userName, password, new InternalUnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                super.loginSuccess(userInfo);
            }

            @Override
            public void loginFail(int errcode, String msg) {
                super.loginFail(errcode, msg.toString());
            }
        });
    }

    /**
     * The reported failure code is always -1, whatever the server returned.
     */
    private static void loginWithChannel(HashMap<String ,Object> params) {
        Log.i(TAG,"loginWithChannel");
        String loginInterface = null;
        HashMap map = null;
        try {
            // "loginInterface" selects the request. Every other entry with a non-empty key and a
            // non-null value is copied as its toString into the request map. Example:
            // {"loginInterface":"L","uid":123,"sign":null} sends interface "L" with map
            // {"uid":"123"}.
            if (params != null && params.get("loginInterface")!=null){
                loginInterface = (String)params.get("loginInterface");
            }
            if (params!= null ){
                map = new HashMap();
                for (String key: params.keySet()) {
                    if (!TextUtils.isEmpty(key) && params.get(key)!=null && !"loginInterface".equals(key)){
                        map.put(key,params.get(key).toString());
                        Log.d(TAG, " key: "+key+"  value: "+(String)map.get(key));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while reading params, for example a non-String loginInterface failing
            // the cast, reports -1 "param error" and stops.
            Log.i(TAG,"loginWithChannel e: " + e.getMessage());
            CallBackManager.getInstance().getLoginListener().loginFail(-1, "param error");
            return;
        }
        Log.i(TAG,"loginWithChannel loginInterface: " + loginInterface);
        // Both the interface name and the map are required; null params leave map null and fail
        // the same way.
        if (map != null && loginInterface != null){
            UnifyLoginRequest.getInstance().accountloginByChannal(loginInterface, map, new RequestCallback() {
                @Override
                public void onSuccess(int resultCode, Object data) {
                    Log.i(TAG,"loginWithChannel onSuccess");
                    // On success the UserInfo is built by UserInfo.createUserInfo instead of being
                    // read from the response data.
                    CallBackManager.getInstance().getLoginListener().loginSuccess(UserInfo.createUserInfo());
                }

                @Override
                public void onFail(int resultCode, Object data) {
                    Log.i(TAG,"loginWithChannel onFail code: " + resultCode);
                    String msg = null;
                    // resultCode -1 means data is already a plain message. Any other code means
                    // data is a response body whose desc field is parsed out.
                    if (resultCode != -1) {
                        UnifyLoginRequest.Response result = UnifyLoginRequest.getInstance().getResult(data.toString());
                        msg = result.desc;
                    }else {
                        msg = data.toString();
                    }
                    CallBackManager.getInstance().getLoginListener().loginFail(-1, msg);
                }
            });
        }else {
            CallBackManager.getInstance().getLoginListener().loginFail(-1, "param error");
            return;
        }
    }

    /**
     * 使用token获取用户账户信息
     * @param activity
     */
    private static void getAccountInfo(final Activity activity, final UnifyListener quickLoginListener){
        // Verifies the stored credentials with a loading bar shown on the UI thread; success
        // reports UserInfo.createUserInfo to mLoginListener. On failure with a quickLoginListener,
        // only that listener is told. Without one, the method recovers: online games reopen the
        // login dialog, and offline games may clear the token and log in again by the last login
        // type.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogUtil.getInstance().showLoadingBar(activity);
                UnifyLoginRequest.getInstance().verifyCredentials(null,new RequestCallback() {
                    @Override
                    public void onSuccess(int resultCode, Object data) {
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        UserInfo userInfo = UserInfo.createUserInfo();
                        mLoginListener.loginSuccess(userInfo);
                    }

                    @Override
                    public void onFail(int resultCode, Object data) {
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        // The listener is notified before a 401 clears the token, so the token is
                        // still present while its callback runs.
                        if (quickLoginListener != null){
                            quickLoginListener.onResult(-1,"");
                            // A failure message ending in " 401" means the token was rejected. For
                            // example "verify failed 401" clears the token, while "verify failed
                            // 500" leaves it.
                            if (data.toString().endsWith(" 401")) {
                                clearToken(activity);
                            }
                        }else {
                            if(UnifyLoginCache.get().isOnlineGame()){
                                showUnifyLoginDialog(activity);
                            }else {
                                if(!UnifyLoginCache.get(activity).isTokenEmpty()){
                                    UserHelper userHelper = new UserHelper(activity);
                                    if(data.toString().endsWith(" 401")) {
                                        // The token is cleared before re-login on purpose.
                                        // guestLogin would otherwise see a token and a guest
                                        // last-login type and call getAccountInfo again instead of
                                        // running a device login.
                                        clearToken(activity);
                                        // Re-login by last type: device and unknown types go to
                                        // guest login, QQ and WeChat to third-party auth, and
                                        // JIGUANG fails with -1.
                                        if (userHelper.getLastLoginType() == LoginType.Hdevice.getValue()) {
                                            guestLogin(activity,null);
                                        } else if (userHelper.getLastLoginType() == LoginType.Hqq.getValue()) {
                                            HashMap<String,Object> map = new HashMap<>();
                                            map.put("type","qq");
                                            loginWithThirdParty(activity, map);
                                        } else if (userHelper.getLastLoginType() == LoginType.Hwx.getValue()) {
                                            HashMap<String,Object> map = new HashMap<>();
                                            map.put("type","wechat");
                                            loginWithThirdParty(activity, map);
                                        }else if (userHelper.getLastLoginType() == LoginType.JIGUANG.getValue()) {
                                            mLoginListener.loginFail(-1, "fail");
                                        }else {
                                            guestLogin(activity,null);
                                        }
                                    }else {
                                        // Non-401 failures, or no stored token at all, report the
                                        // raw failure data with code -1.
                                        mLoginListener.loginFail(-1, data.toString());
                                    }
                                }else {
                                    mLoginListener.loginFail(-1, data.toString());
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     ** 该方法为SDK的生命周期接口，建议在游戏主Activity和游戏enter Activity的OnResume方法中添加
     * @param activity 游戏主Activity，或进入游戏的Activity,。
     **/
    public static void onResume(final Activity activity){
        // The first onResume after startup only clears firstOnresume. Later ones ask
        // WechatAndQQHelper for a pending auth result and close the loading bar on either outcome.
        if(!WechatAndQQHelper.firstOnresume) {
            WechatAndQQHelper.getResultstatus(new WechatAndQQstatusCallback() {
                @Override
                public void onSuccess() {
                    Looper.prepare();
                    LoadingDialogUtil.getInstance().closeLoadingBar();
                }

                @Override
                public void onFail() {
                    Looper.prepare();
                    LoadingDialogUtil.getInstance().closeLoadingBar();
                }
            });
        }else {
            WechatAndQQHelper.firstOnresume = false;
        }
        // When UuidGetManager reports it is injected into this activity, the udid fetch is re-run
        // with the false flag.
        boolean Udid = UuidGetManager.getInstance().isinject(activity);
        if(Udid){
            InitHelper.initUdid(activity,false);
        }
    }

    /**
     * 获取验证码接口
     * @param activity
     * @param listener
     * @param params "type":验证码类型
     *               "mobile":手机号
     */
    public static void getVerificationCode(final Activity activity, final Map<String,Object> params, final UnifyListener listener){
        // Both "type" and "mobile" must be non-null, otherwise the listener gets code 2. Success
        // passes the raw response with code 0.
        if(params!=null && params.get("type")!=null && params.get("mobile")!=null){
            final String type = (String) params.get("type");
            final String phone = (String) params.get("mobile");
            UnifyLoginRequest.getInstance().accountGetcode(type, phone, new RequestCallback() {
                @Override
                public void onSuccess(int resultCode, Object data) {
                    notifyUnifylistenerResult(listener, 0, data);
                }

                @Override
                public void onFail(int resultCode, Object data) {
                    ResourceTools instances = ResourceTools.getInstances(activity);
                    // Result code 2006 takes its own branch. In no-UI mode it closes the bar,
                    // reports errCode_GetCode_HasBind and returns before the generic code 1. When
                    // the select dialog is enabled and no phone is bound, it opens
                    // SelectBindAccountHelper. Otherwise it shows a toast.
                    if (resultCode == 2006){
                        if (UnifyLoginCache.get().getNotUI()){
                            LoadingDialogUtil.getInstance().closeLoadingBar();
                            notifyUnifylistenerResult(listener, UnifyErrorCode.errCode_GetCode_HasBind, data);
                            return;
                        }else if (UnifyLoginCache.get().showSelectDialog() && !AccountManager.getInstance().isBindPhone()){
                            SelectBindAccountHelper.showSelectDialog(activity, resultCode, phone, data.toString());
                        }else {
                            if (AccountManager.getInstance().isBindPhone()){
                                Toast.makeText(activity, instances.getString("unifylogin_changephone_change_error"), Toast.LENGTH_SHORT).show();
                            }else
                                Toast.makeText(activity, instances.getString("unifylogin_changephone_change_error"), Toast.LENGTH_SHORT).show();
                        }
                    }else if (resultCode != -1){
                        UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(data.toString());
                        Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
                    }else
                        Toast.makeText(activity, data.toString(), Toast.LENGTH_SHORT).show();
                    // Every failure path except the early 2006 return ends by closing the bar and
                    // reporting code 1 with the data string.
                    LoadingDialogUtil.getInstance().closeLoadingBar();
                    notifyUnifylistenerResult(listener, 1, data.toString());
                }
            });
        }else {
            notifyUnifylistenerResult(listener, 2, "parameter error.");
        }
    }

    public static void logout(Activity activity) {
        Log.i(TAG, "method ===>  logout");
        // The token is cleared before loginout fires, so the host's callback already sees a
        // logged-out state; the analytics session is then finished and its info reset.
        clearToken(activity);
        if (mLoginListener != null){
            mLoginListener.loginout();
        }
        MDataApi.getInstance().finishiSessionWithParams();
        MDataApi.updateInfo(null);
    }

    public static void clearToken(Activity activity) {
        // Clears the in-memory login result, the saved token and secret (empty strings), the
        // cached copies, the public SDK token and the stored QQ and WeChat auth params.
        // quickLogin's QQ/WeChat replay branches need those auth params, so after this they cannot
        // replay until the user authorises again.
        AccountManager.getInstance().setUnifyLoginResult(null);
        UserHelper userHelper = new UserHelper(activity);
        userHelper.saveTokenAndSecret("", "");
        UnifyLoginCache.get().setAccessToken("");
        UnifyLoginCache.get().setTokenSecret("");
        UserHelper.clearPublicSDKToken(activity);
        UnifyLoginHelper.getInstance().removeQQAuthParams(activity);
        UnifyLoginHelper.getInstance().removeWechatAuthParams(activity);
    }

    /**
     * 切换账号
     * @param activity
     */
    public static void switchAccount(final Activity activity) {
        // A logged-in result is required. Otherwise a "please log in first" toast is posted to the
        // UI thread and the call returns without any callback.
        if (AccountManager.getInstance().getUnifyLoginResult() == null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity,"请先登录", Toast.LENGTH_SHORT).show();
                }
            });
            ULog.e("switchAccount.error: 请先登录");
            return;
        }
        // With no saved local accounts the shared listener gets -1. Otherwise logout runs before
        // AccountsDialog opens, so loginout reaches the host before the user picks an account.
        if(LocalAccounts.getInstance().getUnifyLoginResultList().isEmpty()){
            if(mLoginListener!=null) mLoginListener.loginFail(-1, "local accounts is empty");
        }else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnifyLoginApi.logout(activity);
                    new AccountsDialog(activity).show();
                }
            });
        }
    }

    public static void showUserCenter(final Activity activity, final UnifyListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both the login check and the callback run inside the UI-thread runnable, so the
                // listener is always called on the UI thread.
                if (AccountManager.getInstance().getUnifyLoginResult() == null){
                    notifyUnifylistenerResult(listener,UnifyErrorCode.errCode_NotLoggedIn,"can't show UserCenter before login");
                }else {
                    UserCenterDialog userCenterDialog = new UserCenterDialog(activity);
                    userCenterDialog.show();
                    notifyUnifylistenerResult(listener,0,"show UserCenter success");
                }
            }
        });
    }

    /**
     * 获取本地存储用户账号信息。
     * @param activity
     */
    public static void getUserAccount(Activity activity, UnifyListener listener){
        // An empty local account list returns without calling the listener at all.
        if(LocalAccounts.getInstance().getUnifyLoginResultList().isEmpty()){
            return;
        }else {
            UserInfo userInfo = UserInfo.createUserInfo();
            // A null UserInfo gives code 1; otherwise the UserInfo object itself is passed as the
            // result.
            if (userInfo == null) {
                notifyUnifylistenerResult(listener, 1,"empty userinfo");
            }else {
                notifyUnifylistenerResult(listener, 0, userInfo);
            }
        }
    }

    /**
     * 绑定手机，使用手机验证码，在用户登录后进行绑定
     * @param activity
     * @param params "mobile":手机号   "code":手机验证码
     */
    public static void bindPhone(final Activity activity, Map<String, Object> params, final UnifyListener listener){
        final String phone = (String) params.get("mobile");
        String verifyCode = (String) params.get("code");
        // On success the local phone is updated, an event is logged, the bind-phone user task is
        // completed and SUCCESS is reported. Any failure reports code 1 with the raw data.
        UnifyLoginHelper.getInstance().bindphone(phone, verifyCode, new RequestCallback() {
            @Override
            public void onSuccess(int resultCode, Object data) {
                AccountManager.getInstance().updateLocalphone(phone);
                DlogHelper.CustomEventPoint("IDSTLG02000103",null,null, DlogHelper.getPidAndUid(""));
                UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.bindphone);
                notifyUnifylistenerResult(listener, UnifyErrorCode.SUCCESS, data);
            }

            @Override
            public void onFail(int resultCode, Object data) {
                notifyUnifylistenerResult(listener, 1, data);
            }
        });
    }

    /**
     ** * 换绑手机
     * @param activity
     * @param params "mobile":手机号   "code":手机验证码
     **/
    public static void replacePhone(Activity activity, Map<String, Object> params, final UnifyListener listener){
        // Needs non-null "mobile" and "code", otherwise code 2. The request also sends the cached
        // nudid.
        if (params != null && params.get("mobile") != null && params.get("code") != null){
            final String phone = (String) params.get("mobile");
            String verifyCode = (String) params.get("code");
            UnifyLoginRequest.getInstance().accountReplacephone(UnifyLoginCache.get().getNudid(), phone, verifyCode, new RequestCallback() {
                @Override
                public void onSuccess(int resultCode, Object data) {
                    // Open SDK dialogs are closed before the local phone is updated and success is
                    // reported.
                    UnifyLoginDialogManger.closeAlldialog();
                    AccountManager.getInstance().updateLocalphone(phone);
                    Log.d("UnifyAccount","replace ==> success");
                    notifyUnifylistenerResult(listener, UnifyErrorCode.SUCCESS, "replace success.");
                }

                @Override
                public void onFail(int resultCode, Object data) {
                    Log.d("UnifyAccount","replace ==> fail code="+resultCode+", error="+data.toString());
                    notifyUnifylistenerResult(listener, UnifyErrorCode.FAIL, data);
                }
            });
        }else {
            notifyUnifylistenerResult(listener, 2, "parameter error.");
        }
    }

    /**
     * 验证旧手机
     * @param activity
     * @param params "mobile":手机号   "code":手机验证码
     */
    public static void verifyOldPhone(Activity activity, Map<String,Object> params, final UnifyListener listener){
        //两个参数都不能为空
        if (params != null && params.get("code") != null && params.get("mobile") != null){
            String phone = (String) params.get("mobile");
            String verifyCode = (String) params.get("code");
            //参数不能为空字符串
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verifyCode)) {
                UnifyLoginRequest.getInstance().accountCheckBind(phone, verifyCode, new RequestCallback() {
                    @Override
                    public void onSuccess(int resultCode, Object data) {
                        notifyUnifylistenerResult(listener, UnifyErrorCode.SUCCESS, data);
                    }

                    @Override
                    public void onFail(int resultCode, Object data) {
                        notifyUnifylistenerResult(listener, 1, data);
                    }
                });
            }else {
                notifyUnifylistenerResult(listener, 2, "parameter error.");
            }
        }else {
            notifyUnifylistenerResult(listener, 2, "parameter error.");
        }
    }

    public static void showBindPhoneDialog(final Activity activity, HashMap<String,Object> HashMap, final UnifyListener unifyListener) {
        try {
            // When nothing is logged in, credentials and a player id from the map are saved first.
            // A caller can thus supply a login for this check and for the dialogs.
            if (AccountManager.getInstance().getUnifyLoginResult() == null && HashMap != null && !HashMap.isEmpty()) {
                saveAuxiliaryInformation(activity,HashMap);
            }
            // Showing either dialog needs either a login result or a stored token; otherwise the
            // listener gets 1.
            if (AccountManager.getInstance().getUnifyLoginResult() == null && UnifyLoginCache.get().isTokenEmpty()) {
                unifyListener.onResult(1,"can't show bindPhoneView before login");
                Log.d("showBindPhoneDialog", "SDK未登录");
            } else {
                UserInfo userInfo = UserInfo.createUserInfo();
                // Accounts whose hasPhone is "1" get the change-phone dialog, and its failures are
                // only logged. All others get the bind dialog, which reports failures and reports
                // cancel as errCode_BindCancel_Close.
                if (userInfo.account_info.hasPhone.equals("1")){
                    new ChangePhoneDialog(activity, new InternalUnifyLoginListener(){
                        @Override
                        public void loginSuccess(UserInfo userInfo) {
                            Log.d("showChangePhoneDialog", "绑定成功");

                            // Success is reported as the JSON string {"code":0,"desc":"success"}.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("code",0);
                                jsonObject.put("desc","success");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (unifyListener != null)
                                unifyListener.onResult(0, jsonObject.toString());

                        }
                        @Override
                        public void loginFail(int err, String msg) {
                            Log.d("showChangePhoneDialog", "绑定失败");
                        }
                    }).show();
                }else {
                    DlogHelper.CustomEventPoint("IDSTLG02000102","API",null,null);
                    new PhoneLoginDialog(activity, new InternalUnifyLoginListener() {
                        @Override
                        public void loginSuccess(UserInfo userInfo) {
                            Log.d("showBindPhoneDialog", "绑定成功");

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("code",0);
                                jsonObject.put("desc","success");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            unifyListener.onResult(0, jsonObject.toString());
                        }

                        @Override
                        public void loginFail(int err, String msg) {
                            Log.d("showBindPhoneDialog", "失败");
                            unifyListener.onResult(err, msg);
                        }

                        @Override
                        public void onCancel() {
                            unifyListener.onResult(UnifyErrorCode.errCode_BindCancel_Close, "取消操作");
                        }

                    }).show();
                }
            }
        }catch (Exception e){
            // Any exception, including a null listener in the bind branch, is printed and
            // swallowed, so the caller may get no callback.
            e.printStackTrace();
        }
    }

    /**
     * 实名认证。
     * @param activity
     * @param params key：身份证 "card" value：身份证号。 key：姓名 "name" value：真实姓名。
     */
    public static void verifyID(Activity activity,Map<String,Object> params,final UnifyListener listener){
        // Reads "card" and "name" as Strings. On success the local real name is updated, the
        // real-name user task is completed and code 0 is reported; failures go through
        // doVeirfyIDFail.
        final String card = (String) params.get("card");
        final String name = (String) params.get("name");
        DlogHelper.CustomEventPoint("IDSTLG02000104", null, null, null);
        UnifyLoginHelper.getInstance().readName(name, card, new RequestCallback() {
            @Override
            public void onSuccess(int resultCode, Object data) {
                AccountManager.getInstance().updateLocalRealName(name);
                UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.readName);
                notifyUnifylistenerResult(listener, 0, data);
            }

            @Override
            public void onFail(int resultCode, Object data) {
                doVeirfyIDFail(listener,resultCode, data);
            }
        });
    }

    /**
     * 实名认证UI。
     * @param activity
     */
    public static void verifyIDView(final Activity activity, final UnifyListener listener){
        // Requires a login result. An account that already has real_name set gets
        // errCode_VerifyID_earlyCompleted without a dialog.
        if (AccountManager.getInstance().getUnifyLoginResult() == null){
            notifyUnifylistenerResult(listener,1,"can't show verifyIDView before login");
            return;
        }
        if (!TextUtils.isEmpty(AccountManager.getInstance().getUnifyLoginResult().player.real_name)){
            notifyUnifylistenerResult(listener,UnifyErrorCode.errCode_VerifyID_earlyCompleted,"The certification was completed earlier");
        }else {
            // The dialog is built on the calling thread in mode 3, with its back button hidden,
            // and is only shown on the UI thread.
            final VerifyIDDialog finalVerifyIDDialog = new VerifyIDDialog(activity, 3 , new SettingCallback(){
                @Override
                public void onSuccess(Object data) {
                    UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.readName);
                    notifyUnifylistenerResult(listener, 0, data);
                }

                @Override
                public void onFail(final Object data) {
                    notifyUnifylistenerResult(listener, 1, data);
                }

                @Override
                public void onCancel(Object data) {
                    try {
                        // Cancel data is expected to be an Integer code, mapped through
                        // doVeirfyIDFail with a cancel message. Data that is not an Integer fails
                        // the cast and gives code 2.
                        int  code = (int)data;
                        doVeirfyIDFail(listener,code,"取消认证");
                    } catch (Exception e) {
                        notifyUnifylistenerResult(listener, 2, data);
                    }
                }
            });
            finalVerifyIDDialog.hideBackButton();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finalVerifyIDDialog.show();
                }
            });
        }
    }

    private static void doVeirfyIDFail(UnifyListener listener,int resultCode,Object data){
        try{
            // Server codes 2017 to 2020 map to the errCode_VerifyID constants and other codes pass
            // through unchanged. Example: code 2018 with {"desc":"d"} reports
            // errCode_VerifyID_HasBEEN with "d".
            String description =getdesc(data);
            if(resultCode == 2017){
                resultCode = UnifyErrorCode.errCode_VerifyID_DontMatch;
            }else if(resultCode == 2018){
                resultCode = UnifyErrorCode.errCode_VerifyID_HasBEEN;
            }else if(resultCode == 2019){
                resultCode = UnifyErrorCode.errCode_VerifyID_Fail;
            }else if(resultCode == 2020){
                resultCode = UnifyErrorCode.errCode_VerifyID_NotBindPhone;
            }
            notifyUnifylistenerResult(listener,resultCode,description);
        }catch (Exception e){
            notifyUnifylistenerResult(listener,1,data);
        }
    }

    private static String getdesc(Object data){
        try{
            // Example: '{"code":2017,"desc":"d"}' returns "d". JSON without desc returns ""
            // because optString defaults to an empty string. Data that is not JSON logs an error
            // and returns data.toString().
            JSONObject jsonObject = new JSONObject(data.toString());
            return jsonObject.optString("desc");
        }catch (Exception e){
        }
        Log.e("UnifyAccount","解析数据失败: "+data);
        return data.toString();
    }


    /**
     * type :0,用户协议。
     */
    public static void getAgreement(int type, GetAgreementListener listener){
        // Loading and caching are delegated to AgreementCache; showAgreement uses type 0 for the
        // user agreement and 1 for the privacy view.
        AgreementCache.getAgreement(type,listener);
    }

    public static void showAgreement(final int type, final UnifyListener listener){
        getAgreement(type, new GetAgreementListener() {
            @Override
            public void onResult(String version, String url) {
                // Uses mActivity from init. An empty version or url shows a network-error toast
                // and the listener is never called; types other than 0 and 1 also do nothing.
                if (TextUtils.isEmpty(version) || TextUtils.isEmpty(url)){
                    Toast.makeText(mActivity,"网络错误",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (type == 0){
                    showUserAgreementView(mActivity, true,listener);
                }else if(type == 1){
                    showUserSecretView(mActivity, true,listener);
                }
            }
        });
    }

    public static void showUserAgreementView(final Activity activity,final UnifyListener listener) {
        // Default overload that shows the dialog only when the last agreement was not accepted.
        showUserAgreementView(activity,false,listener);
    }

    public static void showUserAgreementView(final Activity activity,final boolean inView,final UnifyListener listener) {
        // The dialog opens when forced by inView or when the last agreement was not accepted.
        // Otherwise the listener gets 0 at once without any UI.
        if ((inView || !AgreementCache.isLastAgreementAgree())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    UserAgreementDialog dialog = new UserAgreementDialog(activity, null, listener, 0);
                    dialog.show();

                }
            });
        } else {
            notifyUnifylistenerResult(listener, 0, "已同意用户协议.");
        }

    }

    public static void showUserSecretView(final Activity activity,final UnifyListener listener) {
        // Default overload for the privacy view, with the same rule applied to the last privacy
        // acceptance.
        showUserSecretView(activity,false,listener);
    }

    public static void showUserSecretView(final Activity activity,final boolean inView,final UnifyListener listener) {
        if ((inView || !AgreementCache.isLastSecretAgree())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Dialog mode 1 is the privacy view; the user agreement uses mode 0.
                    UserAgreementDialog dialog = new UserAgreementDialog(activity, null, listener, 1);
                    dialog.show();

                }
            });
        } else {
            notifyUnifylistenerResult(listener, 0, "已同意隐私政策");
        }

    }

    public static void showAlertPopUp(final Activity activity,final UnifyListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a login, online games open the login dialog and the listener is not
                // called, while other games get code 1. An account with a bound phone gets 1;
                // otherwise SafeNotifyDialog opens and 0 is reported.
                if(AccountManager.getInstance().getUnifyLoginResult() == null){
                    if(UnifyLoginCache.get().isOnlineGame()){
                        showUnifyLoginDialog(activity);
                    }else {
                        notifyUnifylistenerResult(listener, 1, "can't showSafe before login");
                    }
                }else if(!TextUtils.isEmpty(AccountManager.getInstance().getUnifyLoginResult().account.phone)) {
                    notifyUnifylistenerResult(listener, 1, "has phone bind");
                }else {
                    new SafeNotifyDialog(activity).show();
                    notifyUnifylistenerResult(listener,0,"show safeDialog success");
                }
            }
        });
    }

    private static void notifyUnifylistenerResult(UnifyListener mUnifyListener, int err_code, Object msg) {
        // A null listener is allowed and only produces a log line, so callers may pass null for
        // fire-and-forget calls.
        if (mUnifyListener != null) {
            mUnifyListener.onResult(err_code, msg);
        } else {
            Log.i(TAG,"UnifyListener is null");
        }
    }

    private static void saveAuxiliaryInformation(Activity activity, HashMap<String, Object> params) {
        // getObjectWithMap returns "" for missing keys, so these toString calls always have an
        // object to work on.
        String accessToken = getObjectWithMap(params, "UnifyKey_AccessToken").toString();
        String tokenSecret = getObjectWithMap(params, "UnifyKey_TokenSecret").toString();
        String playerId = getObjectWithMap(params, "UnifyKey_playerId").toString();
        // Token and secret are stored only together; if either one is empty, neither is stored.
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(tokenSecret)){
                UnifyLoginCache.get().setAccessToken(accessToken);
                UnifyLoginCache.get().setTokenSecret(tokenSecret);
        }
        if (!TextUtils.isEmpty(playerId)){
            // The player is replaced by a new Player that holds only the id, dropping fields such
            // as real_name. If no result existed, one is created, so getUnifyLoginResult is
            // non-null afterwards.
            Player player = new Player();
            player.player_id = playerId;
            UnifyLoginResult unifyLoginResult = AccountManager.getInstance().getUnifyLoginResult();
            if (unifyLoginResult == null){
                unifyLoginResult = new UnifyLoginResult();
            }
            unifyLoginResult.player = player;
            AccountManager.getInstance().setUnifyLoginResult(unifyLoginResult);
        }
    }

    private static Object getObjectWithMap(HashMap map, String key){
        // Returns "" for a null map, an empty key, a missing or null value, or any exception
        // during lookup.
        Object object = "";
        try {
            if(TextUtils.isEmpty(key) || map == null){

            }else {
                if (map.get(key) != null) object = map.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * 修改密码
     * @param activity
     * @param type 0：accountUpdatePasswd，1：resetPasswdRequest
     * @param params
     * @param listener
     */
    public static void updatePassword(Activity activity, int type, HashMap params, UnifyListener listener){
        // Type 0 changes the password and 1 resets it; any other type returns without calling the
        // listener.
        if (type==0){
            accountUpdatePasswd(params, listener);
        }else if (type==1){
            resetPasswdRequest(params, listener);
        }
    }

    /**
     * 修改密码
     *
     * @param params
     * @param listener 回调
     */
    private static void accountUpdatePasswd(HashMap<String, String> params, final UnifyListener listener) {

        // Success reports 0 and failure passes the server resultCode through. Unlike
        // resetPasswdRequest, this path calls the listener without a null check, so it must be
        // non-null.
        UnifyLoginRequest.getInstance().accountUpdataPasswd(params, new RequestCallback() {
            @Override
            public void onSuccess(int resultCode, Object data) {
                listener.onResult(0, data);
            }

            @Override
            public void onFail(int resultCode, Object data) {
                listener.onResult(resultCode, data);
            }
        });
    }

    /**
     * 重置密码
     *
     * @param params
     * @param listener 回调
     *
     */
    private static void resetPasswdRequest(HashMap params, final UnifyListener listener) {

        UnifyLoginRequest.getInstance().accountresetPassword(params, new RequestCallback() {
            @Override
            public void onSuccess(int resultCode, Object data) {
                // The listener is optional here; a null one simply receives nothing.
                if (listener != null){
                    listener.onResult(0, data);
                }
            }

            @Override
            public void onFail(int resultCode, Object data) {
                if (listener != null){
                    listener.onResult(resultCode, data);
                }
            }
        });
    }

    //是否开启安全提示等级弹框开关
    public static void setSafeAlertEnabled(Activity  mActivity, boolean enable){
        // The parameter shadows the static mActivity, so only the passed activity is used.
        if(mActivity == null){
            Log.i(TAG, "setSafeAlertEnabled: activity is null");
            return;
        }
        Log.i(TAG, "setSafeAlertEnabled  -- old:"+ UnifyLoginCache.get(mActivity).safeAlertEnabled()+" now:"+enable);
        // Only a switch from off to on, while logged in, shows the worth-based safety dialog
        // immediately. Example: old false, enable true, logged in stores true and shows it; old
        // true, enable true only stores the flag.
        if(!UnifyLoginCache.get(mActivity).safeAlertEnabled() && enable){
            UnifyLoginCache.get(mActivity).setSafeAlertEnabled(enable);
            if(AccountManager.getInstance().getUnifyLoginResult() == null) return;
            WorthUserTools.showSafeDilaogByWorth(mActivity);
        }else {
            UnifyLoginCache.get(mActivity).setSafeAlertEnabled(enable);
        }
    }

    public static void getAllPlayersInfoWithDevice(Activity activity, UnifyListener listener){
        // The listener goes straight to the request layer, which reports all players tied to this
        // device.
        UnifyLoginRequest.getInstance().getAllPlayersInfoWithDevice(listener);
    }

    public static void onAppCreate(Application application) {
        // Hook for Application.onCreate, starting analytics and the guest time-limit tracking.
        MDataApi.getInstance().appOnCreate(application);
        GuestTimoutLimit.onAppCreate(application);
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult requestCode: "+ requestCode);
        // Request code 11668899 goes to WorthUserTools and every other code to UuidGetManager.
        // OneClickLogin receives every result whatever the code.
        if(requestCode == 11668899){
            WorthUserTools.onRequestPermissionsResult(context,requestCode,permissions,grantResults);
        }else {
            UuidGetManager.getInstance().onRequestPermissionsResult(context, requestCode,permissions,grantResults);
        }
        OneClickLogin.onRequestPermissionsResult(context, requestCode,permissions,grantResults);
    }

    @Deprecated
    public static void getRealnameState(String money,final UnifyListener listener) {
        // The pay-limit lookup runs only when logged in with no real name and the is_realname
        // switch non-zero. Not being logged in or having a real name reports SUCCESS "continue
        // payment".
        if (AccountManager.getInstance().getUnifyLoginResult() != null &&
                TextUtils.isEmpty(AccountManager.getInstance().getUnifyLoginResult().player.real_name)&& SwitchManager.getInstance().getSwitchInfo().getIs_realname() != 0) {
            VerifyIDUtil.getPaylimit(money,listener);
        }else {
            listener.onResult(UnifyErrorCode.SUCCESS,"继续支付");
        }
    }

    public static void checkIsCanPay(Activity aActivity, String money, UnifyListener listener) {
        Log.i(TAG,"checkIsCanPay payAmount:"+money);
        UnifyLoginResult unifyLoginResult = AccountManager.getInstance().getUnifyLoginResult();
        // A missing result or player gives FAIL. Channel logins skip the limit with SUCCESS, and
        // every other login type goes through PayLimitUtil.
        if (unifyLoginResult == null || unifyLoginResult.player == null){
            listener.onResult(UnifyErrorCode.FAIL,"请您先登录");
        }else if (GuestTimoutLimit.isChannelLogin(unifyLoginResult.player.login_type)){
            listener.onResult(UnifyErrorCode.SUCCESS,"channel login");
        }else {
            PayLimitUtil.checkIsCanPay(aActivity,money,listener);
        }
    }

    public static void closeLoginWithThirdParty(Activity activity, Map<String,Object> params){
    }


}
