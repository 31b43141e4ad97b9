/*
 * Drives the SDK's login flows from one place. Guest, SMS-code, phone-password, username, QQ and
 * WeChat login each build a parameter map with the device id and a login_type name, send it
 * through UnifyLoginRequest.accountlogin, and turn the outcome into UnifyLoginListener calls
 * carrying UserInfo.createUserInfo(). The interactive flows open the shared LoadingDialogUtil bar
 * before the request and close it in the callbacks, and log an analytics start event and then a
 * success or failure event tagged with a login_type digit. QQ and WeChat run in two steps: the
 * auth method obtains platform credentials, caches them in preferences and calls the matching
 * login step, while failure code 1108 wipes that cache. Static helpers read the last login type,
 * restore channel tokens, and choose between the one-click flow and the unified login dialog.
 */
package com.ixlavik.zenvidex.unifylogin.action;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.dialog.UnifyLoginDialog;
import com.ixlavik.zenvidex.unifylogin.helper.SharedPreferencesUtil;
import com.ixlavik.zenvidex.unifylogin.helper.ULog;
import com.ixlavik.zenvidex.unifylogin.third.OneClickLogin;
import com.ixlavik.zenvidex.unifylogin.third.shanyan.ShanyanAuthBean;
import com.ixlavik.zenvidex.unifylogin.tools.BasicConfig;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.WorthUserTools;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.CallBackManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 整个登录方式的实现
 */
public class UnifyLoginHelper {
    /**
     * Log tag used only by the one-click request callbacks; the other methods pass their own
     * literal tags.
     */
    private static final String TAG = "UnifyLoginHelper";
    /**
     * Zero-length array used only as the monitor inside getInstance; its contents are never read.
     */
    private static byte[] sysn = new byte[0];
    /**
     * Lazily created singleton, assigned only inside getInstance.
     */
    private static UnifyLoginHelper instance;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private UnifyLoginHelper() {
    }

    /**
     * Builds the helper on the first call and returns that same object afterwards. The class lock
     * from synchronized and the inner lock on sysn both guard the null check, so concurrent first
     * calls cannot create two helpers.
     */
    public static synchronized UnifyLoginHelper getInstance() {
        synchronized (sysn) {
            if (instance == null) {
                instance = new UnifyLoginHelper();
            }
            return instance;
        }
    }

    /**
     * 上次登录方式判断 - 判断是否是游客登录
     *
     * @param activity
     * @return
     */
    public static boolean lastLoginTypeIsGuest(Activity activity) {
        // A fresh UserHelper is built on every call, so the answer reflects the last login type
        // stored for this activity at the moment of the call.
        UserHelper userHelper = new UserHelper(activity);
        /** 判断是否是游客登录 */
        boolean isGuest = userHelper.getLastLoginType() == LoginType.Hdevice.getValue();
        return isGuest;
    }

    /**
     * 上次登录方式判断 - 是否是第三方账号登录
     * @param activity
     * @return
     */
    public static boolean lastLoginIsThirdLogin(Activity activity) {
        // Returns true only when the stored last login type equals the WeChat or the QQ value;
        // guest, phone, code and username logins all give false.
        UserHelper userHelper = new UserHelper(activity);

        /** QQ/微信 登录 */
        boolean isThirdLogin = (userHelper.getLastLoginType() == LoginType.Hwx.getValue())||(userHelper.getLastLoginType() == LoginType.Hqq.getValue());
        return isThirdLogin;
    }

    /**登录判断实现
     * 游客、手机号、验证码、用户名、QQ、微信、极光一键登录返回的token类型
     *
     * @param activity
     * @return boolean
     */
    public static boolean lastLoginTokenIsUnifyToken(Activity activity) {
        // Reads the last login type and compares it against seven types: guest, phone password,
        // SMS code, username, QQ, WeChat and the one-click type. Any type outside that list, for
        // example a channel-token login, yields false.
        UserHelper userHelper = new UserHelper(activity);
        boolean unuseToken = userHelper.getLastLoginType() == LoginType.Hdevice.getValue() ||
                userHelper.getLastLoginType() == LoginType.Hphone.getValue() ||
                userHelper.getLastLoginType() == LoginType.Hcode.getValue() ||
                userHelper.getLastLoginType() == LoginType.Huser.getValue() ||
                userHelper.getLastLoginType() == LoginType.Hqq.getValue() ||
                userHelper.getLastLoginType() == LoginType.Hwx.getValue() ||
                userHelper.getLastLoginType() == LoginType.JIGUANG.getValue();

        // The branch only returns the flag computed above, so the method's result equals
        // unuseToken.
        if (unuseToken) {
            return true;
        }
        return false;
    }

    /**
     * 渠道使用统一token实现登录
     *
     * @param map  包含 accessToken 与 tokenSecret 的参数
     * @return boolean
     */
    public static boolean isChannelTokenLogin(HashMap map) {
        // Both keys must be present. Their values are cast to String before saveToken runs, so a
        // non-String value throws ClassCastException and nothing is saved. A null map or a missing
        // key returns false, also with nothing saved.
        if(map != null && map.containsKey("accessToken") && map.containsKey("tokenSecret"))
        {
            // Saves the pair under the HChannelToken login type, which lastLoginTokenIsUnifyToken
            // does not include in its list.
            UnifyLoginRequest.saveToken(LoginType.HChannelToken.getValue(),
                    (String)map.get("accessToken"), (String)map.get("tokenSecret"));

            return true;
        }

        return false;
    }

    /**
     * Restores a channel token persisted in the "user" preferences under keys "tk" and "se". It
     * returns false, with no save, when either value is missing or empty.
     */
    public static boolean getChannelTokenFromSharedPreferences(Activity activity) {
        SharedPreferences spr = UserHelper.getPreferences(activity, "user");
        String token = spr.getString("tk", "");
        String secret = spr.getString("se", "");
        // Logs only whether each value exists, never the token or the secret themselves.
        Log.i("UnifyAccount", "1=getChannelTokenFromSharedPreferences: hasToken(" + !TextUtils.isEmpty(token) + "), hasSecret(" + !TextUtils.isEmpty(secret) + ")");

        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(secret)) {
            // The stored strings are encrypted, so each one is decrypted with its own UserHelper
            // routine before being handed to saveToken.
            token = UserHelper.decryptToken(token);
            secret = UserHelper.decryptSecret(secret);
            UnifyLoginRequest.saveToken(LoginType.HChannelToken.getValue(), token, secret);
            Log.i("UnifyAccount", "2=getChannelTokenFromSharedPreferences: token saved");

            return true;
        }

        return false;
    }

    /**
     * 游客登录
     * @param activity
     * @param induce  是否进行游客升级
     * @param unifyguestLoginLisener  登录回调
     */
    public void guestLogin(final Activity activity, final boolean induce, final UnifyLoginListener unifyguestLoginLisener) {
        // Created before the request so that the failure callback can reuse this dialog to prompt
        // about phones already bound.
        final UnifyLoginDialog dialog = new UnifyLoginDialog(activity);
        DlogHelper.CustomEventPoint("IDSTLG02000001", null, null, null);
        // The loading bar opened here is closed first thing in both callbacks, before any listener
        // or dialog runs.
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", UnifyLoginCache.get().getNudid());
        params.put("login_type", LoginType.Hdevice.name());
        // Only when induce is true is the newguest flag sent. For example, game type 2 sends "1",
        // and any other game type sends "2". The failure path below retries with induce set to
        // true.
        if (induce) {
            int gameType = UnifyLoginCache.get().getGametype();
            params.put("newguest", gameType == 2 ? "1" : "2");
        }
        // Plain accountlogin overload without the uploadMain flag.
        UnifyLoginRequest.getInstance().accountlogin(params, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                Log.d("guestLogin==", "object ");
                UserInfo userInfo = UserInfo.createUserInfo();
                LoadingDialogUtil.getInstance().closeLoadingBar();
                // The listener is null-checked on success, and the save-credentials prompt and the
                // first-order dialog run even when the listener is null.
                if (unifyguestLoginLisener != null) {
                    unifyguestLoginLisener.loginSuccess(userInfo);
                }
                // 提示游客把账号密码保存为图片
                WorthUserTools.showSaveQuickUserFirst(activity);
                UnifyLoginDialogManger.showFirstOrderDialog();
                // 打点
                DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "0", DlogHelper.getPidAndUid("IDSTLG02000001"));
            }

            @Override
            public void onFail(int code, Object object) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                // Code 1 carries a JSON body whose "result" array lists phone numbers, handled
                // below. Every other code goes straight to loginFail with the server code.
                if (code == 1) {
                    try {
                        // The object is parsed from its string form, so it must be a JSON object
                        // text.
                        JSONArray jsonArray = new JSONObject(object.toString()).optJSONArray("result");
                        // 无UI模式下直接返回手机号列表信息
                        if (UnifyLoginCache.get().getNotUI() && UnifyLoginApi.guestLoginShowPhoneLogs) {
                            unifyguestLoginLisener.loginFail(UnifyErrorCode.errCode_Login_HasPhoneList, jsonArray.toString());
                        } else {
                            // 不弹窗展示时，直接重新请求升级接口
                            if (jsonArray.length() < 1 || UnifyLoginCache.get(activity).getNotUI() || SwitchManager.getInstance().getSwitchInfo().getInduce_bind() == 0) {
                                guestLogin(activity, true, unifyguestLoginLisener);
                                return;
                            }
                            // One phone shows the single-phone prompt. For example, two phones are
                            // copied into a two-element String array and shown through the
                            // multi-phone overload, which also takes the activity.
                            if (jsonArray.length() == 1) {
                                dialog.showHasPhoneBindPhone(jsonArray.getString(0));
                            } else {
                                String arrs[] = new String[jsonArray.length()];
                                for (int i = 0; i < arrs.length; i++) {
                                    // Each element is converted with toString, so non-string
                                    // entries are shown in their JSON text form.
                                    arrs[i] = jsonArray.get(i).toString();
                                }
                                dialog.showHasPhoneBindPhone(activity, arrs);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure is only printed and the listener gets no callback,
                        // although the failure event below is still logged.
                        e.printStackTrace();
                    }
                } else {
                    // Non-1 codes are forwarded unchanged together with the object's string form.
                    unifyguestLoginLisener.loginFail(code, object.toString());
                }
                // 打点
                DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "0", DlogHelper.getPidAndUid("IDSTLG02000001").toString());

            }
        });
    }

    /**
     * 手机验证登录
     *
     * @param activity
     * @param mobile
     * @param code
     * @param unifyLoginListener
     */
    public void phoneLogin(final Activity activity, String mobile, String code, final UnifyLoginListener unifyLoginListener) {
        // Delegates with uploadMain=false, so this is the common SMS-code login.
        phoneLogin(activity, mobile, code, false, unifyLoginListener);
    }

    /**
     * 手机验证登录
     *
     * @param activity
     * @param mobile
     * @param code
     * @param unifyLoginListener
     */
    public void phoneLogin(final Activity activity, String mobile, String code, boolean uploadMain, final UnifyLoginListener unifyLoginListener) {
        // SMS-code login: login_type is Hcode and the analytics events use the login_type digit
        // "2".
        DlogHelper.CustomEventPoint("IDSTLG02000006", null, null, null);
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        Map<String, String> phoneparams = new HashMap<>();
        phoneparams.put("login_type", LoginType.Hcode.name());
        phoneparams.put("device_id", UnifyLoginCache.get().getNudid());
        phoneparams.put("mobile", mobile);
        phoneparams.put("code", code);
        // uploadMain is only passed through to accountlogin, which decides its effect.
        UnifyLoginRequest.getInstance().accountlogin(phoneparams, uploadMain, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                UserInfo userinfo = UserInfo.createUserInfo();
                // Unlike the guest flow, the listener is not null-checked here, so callers must
                // pass one.
                unifyLoginListener.loginSuccess(userinfo);
                // 打点
                DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "2", DlogHelper.getPidAndUid("IDSTLG02000006"));
            }

            @Override
            public void onFail(int code, Object object) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                // The server code is forwarded as-is, and the failure event records the same
                // message text via getExtAndTime.
                unifyLoginListener.loginFail(code, object.toString());
                // 打点
                DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "2", DlogHelper.getExtAndTime("IDSTLG02000006", object.toString()));

            }
        });
    }

    /**
     * 手机密码登录
     *
     * @param activity
     * @param password
     * @param mobile
     * @param unifyLoginListener
     */
    public void loginByPhonePasswd(final Activity activity, String mobile, String password, final UnifyLoginListener unifyLoginListener) {
        // Phone-and-password login: login_type is Hphone and the analytics digit is "1".
        DlogHelper.CustomEventPoint("IDSTLG02000002", null, null, null);
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        Map<String, String> phonepasswdparams = new HashMap<>();
        phonepasswdparams.put("login_type", LoginType.Hphone.name());
        phonepasswdparams.put("device_id", UnifyLoginCache.get().getNudid());
        phonepasswdparams.put("mobile", mobile);
        phonepasswdparams.put("password", password);
        // Uses the accountlogin overload without uploadMain, the same one the guest flow uses.
        UnifyLoginRequest.getInstance().accountlogin(phonepasswdparams, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                UserInfo userinfo = UserInfo.createUserInfo();
                // The listener must be non-null, since it is called without a check.
                unifyLoginListener.loginSuccess(userinfo);
                // 打点
                DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "1", DlogHelper.getPidAndUid("IDSTLG02000002"));
            }

            @Override
            public void onFail(int code, Object object) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                unifyLoginListener.loginFail(code, object.toString());
                // 打点
                DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "1", DlogHelper.getExtAndTime("IDSTLG02000002", object.toString()));
            }
        });
    }

    /**
     * 用户名登录
     *
     * @param activity
     * @param username
     * @param password
     * @param unifyLoginListener
     */
    public void loginByUserName(Activity activity, String username, String password, final UnifyLoginListener unifyLoginListener) {
        // 打点
        DlogHelper.CustomEventPoint("IDSTLG02000005", null, null, null);
        // Username login sends the name under "login_name" rather than "mobile"; the analytics
        // digit is "3".
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        Map<String, String> params = new HashMap<>();
        params.put("login_type", LoginType.Huser.name());
        params.put("device_id", UnifyLoginCache.get().getNudid());
        params.put("login_name", username);
        params.put("password", password);
        // The success and failure handling mirrors the phone-password flow, differing only in
        // event ids.
        UnifyLoginRequest.getInstance().accountlogin(params, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                UserInfo userinfo = UserInfo.createUserInfo();
                // The listener must be non-null here as well.
                unifyLoginListener.loginSuccess(userinfo);
                // 打点
                DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "3", DlogHelper.getPidAndUid("IDSTLG02000005"));
            }

            @Override
            public void onFail(int code, Object object) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                unifyLoginListener.loginFail(code, object.toString());
                // 打点
                DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "3", DlogHelper.getExtAndTime("IDSTLG02000005", object.toString()));
            }
        });
    }

    /**
     * QQ授权登录SDK（第一步）
     *
     * @param activity
     * @param unifyLoginListener 登录回调
     */
    public void qqAuth(final Activity activity, final UnifyLoginListener unifyLoginListener) {
        // First step of QQ login: WechatAndQQHelper gets credentials from the QQ SDK. The loading
        // bar opened here stays up through the second step and is closed by qqLogin's callbacks or
        // by the auth failure below.
        ULog.d("qqLogin.onsuccess.start");
        DlogHelper.CustomEventPoint("IDSTLG02000003", null, null, null);
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        WechatAndQQHelper.getQQLoginInfo(activity, new QQLoginCallBack() {
            @Override
            public void onSuccess(String appId, String openID, String accessToken, String pf) {
                ULog.d("qqLogin.onsuccess");
                // The second-step request carries appid, access_token, openid and pf together with
                // the device id and the Hqq login_type name.
                HashMap<String, String> params = new HashMap<>();
                params.put("device_id", UnifyLoginCache.get().getNudid());
                params.put("appid", appId);
                params.put("access_token", accessToken);
                params.put("openid", openID);
                params.put("pf", pf);
                params.put("login_type", LoginType.Hqq.name());
                // qqLogin is started before the credentials are cached, and the cached copies feed
                // getQQLoginParams for a later login without re-authorizing.
                qqLogin(activity, params, unifyLoginListener);
                SharedPreferencesUtil.sharedPreferencesSet(activity, "QQ_APPID", appId);
                SharedPreferencesUtil.sharedPreferencesSet(activity, "QQ_ACCESS_TOKEN", accessToken);
                SharedPreferencesUtil.sharedPreferencesSet(activity, "QQ_OPENID", openID);
                SharedPreferencesUtil.sharedPreferencesSet(activity, "QQ_PF", pf);
            }

            @Override
            public void onFail(String msg) {
                ULog.d("qqLogin.onFail: " + msg);
                // Auth failures always report -1 whatever the cause, with the SDK's message as
                // text.
                if (unifyLoginListener != null) {
                    unifyLoginListener.loginFail(-1, msg.toString());
                }
                LoadingDialogUtil.getInstance().closeLoadingBar();
                DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "4", DlogHelper.getExtAndTime("IDSTLG02000003", msg));
            }
        });
    }

    /**
     * QQ授权登录成功后的，请求参数
     *
     * @param mActivity
     * @return
     */
    public HashMap getQQLoginParams(Activity mActivity) {
        // Rebuilds the second-step parameters from the credentials that qqAuth cached.
        String appId = SharedPreferencesUtil.get(mActivity, "QQ_APPID");
        String accessToken = SharedPreferencesUtil.get(mActivity, "QQ_ACCESS_TOKEN");
        String openId = SharedPreferencesUtil.get(mActivity, "QQ_OPENID");
        String pf = SharedPreferencesUtil.get(mActivity, "QQ_PF");

        HashMap params = new HashMap<>();
        // Only the access token and the openid are checked, so the returned map may hold empty
        // appid or pf values. When either checked value is empty the map comes back empty, never
        // null, and callers can test isEmpty.
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) {
            params.put("appid", appId);
            params.put("access_token", accessToken);
            params.put("openid", openId);
            params.put("pf", pf);
            params.put("login_type", LoginType.Hqq.name());
            params.put("device_id", UnifyLoginCache.get().getNudid());
            return params;
        } else {
            return params;
        }
    }

    /**
     * Removes the four cached QQ values and blanks KEY_TENCENT_CACHE, after which getQQLoginParams
     * returns an empty map until qqAuth runs again.
     */
    public void removeQQAuthParams(Activity mActivity) {
        SharedPreferencesUtil.del(mActivity, "QQ_APPID");
        SharedPreferencesUtil.del(mActivity, "QQ_ACCESS_TOKEN");
        SharedPreferencesUtil.del(mActivity, "QQ_OPENID");
        SharedPreferencesUtil.del(mActivity, "QQ_PF");
        BasicConfig.putString("KEY_TENCENT_CACHE", "");
    }

    /**
     * QQ授权接口后，调用接口【第二步】
     * @param Activity
     * @param param
     * @param unifyLoginListener
     */
    public void qqLogin(final Activity Activity, HashMap param, final UnifyLoginListener unifyLoginListener) {
        // Second step of QQ login. It takes either the map built in qqAuth or the one from
        // getQQLoginParams, and closes the loading bar in both outcomes.
        UnifyLoginRequest.getInstance().accountlogin(param, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                ULog.d("qqLogin.unifyAccount.onsuccess");
                LoadingDialogUtil.getInstance().closeLoadingBar();
                UserInfo userinfo = UserInfo.createUserInfo();
                if (unifyLoginListener != null) {
                    unifyLoginListener.loginSuccess(userinfo);
                }
                DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "4", DlogHelper.getPidAndUid("IDSTLG02000003"));
            }

            @Override
            public void onFail(int code, Object object) {
                ULog.d("qqLogin.unifyAccount.onFail");
                LoadingDialogUtil.getInstance().closeLoadingBar();
                if (unifyLoginListener != null) {
                    // The listener always receives -1; the real server code is used only for the
                    // 1108 check below and is not passed on.
                    unifyLoginListener.loginFail(-1, object.toString());
                }
                // 授权失败，清除本地授权缓存
                if (code == 1108) {
                    removeQQAuthParams(Activity);
                }
                // 打点
                DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "4", DlogHelper.getExtAndTime("IDSTLG02000003", object.toString()));
            }
        });
    }

    /**
     * 微信应用授权
     *
     * @param Activity
     * @param unifyLoginListener
     */
    public void wechatAuth(final Activity Activity, final UnifyLoginListener unifyLoginListener) {
        // WeChat version of the two-step flow: no pf value is sent, login_type is Hwx, and the
        // analytics digit is "5".
        ULog.d("wechatLogin.onsuccess.start");
        DlogHelper.CustomEventPoint("IDSTLG02000004", null, null, null);
        LoadingDialogUtil.getInstance().showLoadingBar(Activity);
        WechatAndQQHelper.getWechatLoginInfo(Activity, new WechatLoginCallBack() {
            @Override
            public void onSuccess(String appId, String openID, String accessToken) {
                ULog.d("wechatLogin.wechat.onsuccess");
                HashMap<String, String> params = new HashMap<>();
                params.put("device_id", UnifyLoginCache.get().getNudid());
                params.put("appid", appId);
                params.put("access_token", accessToken);
                params.put("openid", openID);
                params.put("login_type", LoginType.Hwx.name());
                // As with QQ, the login request starts before the credentials are written to
                // preferences.
                wechatLogin(Activity, params, unifyLoginListener);
                SharedPreferencesUtil.sharedPreferencesSet(Activity, "WECHAT_APPID", appId);
                SharedPreferencesUtil.sharedPreferencesSet(Activity, "WECHAT_ACCESS_TOKEN", accessToken);
                SharedPreferencesUtil.sharedPreferencesSet(Activity, "WECHAT_OPENID", openID);
            }

            @Override
            public void onFail(String msg) {
                ULog.d("wechatLogin.wechat.onFail: " + msg);
                if (unifyLoginListener != null) {
                    // Failures report -1 with the SDK message, and the bar is closed after the
                    // listener runs.
                    unifyLoginListener.loginFail(-1, msg.toString());
                }
                LoadingDialogUtil.getInstance().closeLoadingBar();
                DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "5", DlogHelper.getExtAndTime("IDSTLG02000004", msg));
            }
        });
    }

    /**
     * 获取微信用户授权后，请求的参数
     * @param mActivity
     * @return
     */
    public HashMap getWechatLoginParams(Activity mActivity) {
        // Rebuilds the WeChat second-step parameters from the cached credentials.
        String appId = SharedPreferencesUtil.get(mActivity, "WECHAT_APPID");
        String accessToken = SharedPreferencesUtil.get(mActivity, "WECHAT_ACCESS_TOKEN");
        String openId = SharedPreferencesUtil.get(mActivity, "WECHAT_OPENID");

        HashMap params = new HashMap<>();
        // Same rule as the QQ version: a non-empty token and openid are required, otherwise an
        // empty map is returned.
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) {
            params.put("appid", appId);
            params.put("access_token", accessToken);
            params.put("openid", openId);
            params.put("login_type", LoginType.Hwx.name());
            params.put("device_id", UnifyLoginCache.get().getNudid());

            return params;
        } else {
            return params;
        }
    }

    /**
     * Clears the three cached WeChat values and blanks the user_wx_wx_login_access_token config
     * entry.
     */
    public void removeWechatAuthParams(Activity mActivity) {
        SharedPreferencesUtil.del(mActivity, "WECHAT_APPID");
        SharedPreferencesUtil.del(mActivity, "WECHAT_ACCESS_TOKEN");
        SharedPreferencesUtil.del(mActivity, "WECHAT_OPENID");
        BasicConfig.putString("user_wx_wx_login_access_token", "");
    }
    /**
     * 微信授权接口后，调用接口【第二步】
     *
     * @param Activity
     * @param param
     * @param unifyLoginListener
     */
    public void wechatLogin(final Activity Activity, HashMap param, final UnifyLoginListener unifyLoginListener) {
        // Second step of WeChat login. It works like qqLogin, with extra reporting on success.
        UnifyLoginRequest.getInstance().accountlogin(param, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                ULog.d("wechatLogin.UnifyAccount.onSuccess: " + code);
                LoadingDialogUtil.getInstance().closeLoadingBar();
                UserInfo userinfo = UserInfo.createUserInfo();
                // Reports the WeChat user info before the listener is called, and only on success.
                DlogHelper.reportWxUserInfo(Activity, userinfo);
                if (unifyLoginListener != null) {
                    unifyLoginListener.loginSuccess(userinfo);
                }
                DlogHelper.CustomEventPoint("IDSTLG02000007", "login_type", "5", DlogHelper.getPidAndUid("IDSTLG02000004"));
            }

            @Override
            public void onFail(int code, Object object) {
                ULog.d("wechatLogin.UnifyAccount.onFail: " + code);
                LoadingDialogUtil.getInstance().closeLoadingBar();
                if (unifyLoginListener != null) {
                    // As in qqLogin, the listener gets -1 rather than the server code.
                    unifyLoginListener.loginFail(-1, object.toString());
                }
                // 授权失败，清除本地授权缓存
                if (code == 1108) {
                    removeWechatAuthParams(Activity);
                }
                // 打点
                DlogHelper.CustomEventPoint("IDSTLG02000008", "login_type", "5", DlogHelper.getExtAndTime("IDSTLG02000004", object.toString()));
            }
        });
    }

    /**
     * 根据用户登录后的凭证，绑定手机号接口
     *
     * @param mobile
     * @param code
     * @param callback
     */
    public void bindphone(String mobile, String code, final RequestCallback callback) {
        // Binds a mobile number using the current login credentials. There is no loading bar or
        // analytics here, and both outcomes are forwarded to callback unchanged, so callback must
        // be non-null.
        Map<String, String> params = new HashMap<>();
        params.put("device_id", UnifyLoginCache.get().getNudid());
        params.put("mobile", mobile);
        params.put("code", code);
        UnifyLoginRequest.getInstance().accountBind(params, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                callback.onSuccess(code, object);
            }

            @Override
            public void onFail(int code, Object object) {
                callback.onFail(code, object);
            }
        });

    }

    /**
     * 实名认证
     *
     * @param name
     * @param idnumber
     * @param callback
     * @return
     */
    public void readName(String name, String idnumber, final RequestCallback callback) {
        // Real-name verification always sends card_type "1", and results are forwarded unchanged
        // to callback.
        Map<String, String> params = new HashMap<>();
        params.put("card", idnumber);
        params.put("name", name);
        params.put("card_type", "1");
        UnifyLoginRequest.getInstance().accountRealName(params, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                callback.onSuccess(code, object);
            }

            @Override
            public void onFail(int code, Object object) {
                callback.onFail(code, object);
            }
        });
    }

    /**
     * 认证用户凭证信息,相关结果在 RequestCallback 回调中返回
     *
     * @param callback 用户凭证验证回调
     * @return
     */
    public void getAccountInfo(final RequestCallback callback) {
        // Passes null as the first argument and hands the caller's callback straight to
        // verifyCredentials, so the raw result reaches the caller.
        UnifyLoginRequest.getInstance().verifyCredentials(null,callback);
    }
    /**
     * 认证用户凭证信息,相关结果在 UnifyLoginListener 回调中返回
     *
     * @param mActivity
     * @param mLoginListener 用户凭证验证回调
     * @return
     */
    public void getAccountInfo(Activity mActivity, final UnifyLoginListener mLoginListener) {
        // UI variant of getAccountInfo: it shows the loading bar, and on success builds UserInfo
        // for the listener. On failure it reports -1 with the object's string form.
        LoadingDialogUtil.getInstance().showLoadingBar(mActivity);
        UnifyLoginRequest.getInstance().verifyCredentials(null, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {

                LoadingDialogUtil.getInstance().closeLoadingBar();

                UserInfo userinfo = UserInfo.createUserInfo();
                mLoginListener.loginSuccess(userinfo);
            }

            @Override
            public void onFail(int code, Object object) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                mLoginListener.loginFail(-1, object.toString());
            }
        });
    }

    /**
     * Chooses the login UI. When the one_click_login switch is on and the one-click check
     * succeeds, the one-click flow runs; otherwise the unified dialog opens. Each branch reports
     * which view was shown and why ("showOneclick", "SDKCheckNetFail" or "switchClose").
     */
    public static void showLoginView(final Activity activity, final UnifyLoginListener listener) {
        //是否使用一键登录
        if (SwitchManager.getInstance().getSwitchInfo().getOne_click_login()) {
            OneClickLogin.getSingleInstance(activity).isEnable(activity, new UnifyListener() {
                @Override
                public void onResult(int errorCode, Object data) {
                    Log.i("UnifyLoginHelper", "oneclick.isEnable（）" + errorCode);
                    // Any non-SUCCESS code from isEnable is treated as a failed check and falls
                    // back to the dialog with the same listener.
                    if (UnifyErrorCode.SUCCESS == errorCode) {
                        OneClickLogin.getSingleInstance(activity).reportShowLoginView("oneClickView", "showOneclick", "JIGUANG");
                        UnifyLoginHelper.showOneClickLoginView(activity,listener);
                    } else {
                        OneClickLogin.getSingleInstance(activity).reportShowLoginView("unifyLoginView", "SDKCheckNetFail", "JIGUANG");
                        UnifyLoginHelper.showUnifyLoginView(activity,listener);
                    }
                }
            });
        } else {
            // With the switch off, isEnable is never called and the dialog opens directly.
            OneClickLogin.getSingleInstance(activity).reportShowLoginView("unifyLoginView", "switchClose", "JIGUANG");
            UnifyLoginHelper.showUnifyLoginView(activity, listener);
        }
    }

    /**
     * 展示统一登录弹窗
     *
     * @param finalActivity
     */
    public static void showUnifyLoginView(final Activity finalActivity, final UnifyLoginListener listener) {
        // 在主线程延迟展示登录弹窗
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted to the main looper with a 100 ms delay, so this method can be called from
                // any thread and the dialog is always built on the UI thread.
                new UnifyLoginDialog(finalActivity, listener).show();
                // Only when AccountManager already holds a login result are its player id set as
                // the analytics game uid and the casualGuestLogin event sent, after the dialog is
                // shown.
                if (AccountManager.getInstance().getUnifyLoginResult() != null) {
                    DlogHelper.setGameUid(AccountManager.getInstance().getUnifyLoginResult().player.player_id);
                    DlogHelper.CustomEvent("casualGuestLogin","","");
                }
            }
        }, 100);
    }

    /**
     * Opens the loading bar and starts one-click login. A status of 0 carrying a ShanyanAuthBean
     * or a String token goes on to the matching server exchange; anything else closes the bar and
     * falls back to the unified dialog with the same listener.
     */
    public static void showOneClickLoginView(final Activity activity,final UnifyLoginListener listener) {
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        OneClickLogin.getSingleInstance(activity).login(activity, new UnifyListener() {
            @Override
            public void onResult(int statusCode, final Object result) {
                Log.i("UnifyLoginHelper", "OneClickLogin.authRequest " + statusCode + ", message:" + result);
                // The result's type decides the provider: a ShanyanAuthBean goes to
                // loginWithShanyan and a plain String token goes to loginWithQuickAuth.
                if (statusCode == 0 && result instanceof ShanyanAuthBean) {
                    ShanyanAuthBean shanyanAuthBean = (ShanyanAuthBean) result;
                    loginWithShanyan(activity,shanyanAuthBean);
                }else if(statusCode == 0 && result instanceof String){
                    loginWithQuickAuth(activity,(String) result);
                } else {
                    LoadingDialogUtil.getInstance().closeLoadingBar();
                    //登录失败
                    UnifyLoginHelper.showUnifyLoginView(activity,listener);
                }
            }
        });
    }

    /**
     * 极光一键登录请求登录接口
     *
     */
    private static void loginWithQuickAuth(final Activity activity, String token) {
        // Exchanges the one-click token with the server. The results go to the listener registered
        // in CallBackManager, not to the listener given to showLoginView, so one must be
        // registered before this flow starts.
        try {
            UnifyLoginRequest.getInstance().loginWithSingleStepLogin(token, new RequestCallback() {
                @Override
                public void onSuccess(int code, Object object) {
                    Log.i(TAG, "loginWithSingleStepLogin ==> success.");
                    UserInfo userinfo = UserInfo.createUserInfo();
                    CallBackManager.getInstance().getLoginListener().loginSuccess(userinfo);
                    // On success every SDK dialog is closed through UnifyLoginDialogManger after
                    // the listener is told.
                    UnifyLoginDialogManger.closeAlldialog();
                    OneClickLogin.getSingleInstance(activity).reportRequestResult(UnifyErrorCode.SUCCESS, "request_success", "JIGUANG");
                }

                @Override
                public void onFail(int code, Object object) {
                    Log.i(TAG, "loginWithSingleStepLogin ==> false.");
                    CallBackManager.getInstance().getLoginListener().loginFail(code, object.toString());
                    // The failure reason defaults to "fail" and is replaced by the object's text
                    // when present, then sent with the FAIL result.
                    String fail_switch_reason = "fail";
                    if (object != null)
                        fail_switch_reason = object.toString();
                    LoadingDialogUtil.getInstance().closeLoadingBar();
                    OneClickLogin.getSingleInstance(activity).reportRequestResult(UnifyErrorCode.FAIL, fail_switch_reason, "JIGUANG");
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the request is only printed, and no listener is
            // called.
            e.printStackTrace();
        }
    }

    /**
     * 闪验登录
     *
     */
    private static void loginWithShanyan(final Activity activity, ShanyanAuthBean shanyanAuthBean) {
        // Same exchange as loginWithQuickAuth but with the ShanyanAuthBean and its own request
        // method. Results go to the CallBackManager listener, and the provider tag differs in the
        // reports.
        try {
            UnifyLoginRequest.getInstance().loginWithShanyan(shanyanAuthBean, new RequestCallback() {
                @Override
                public void onSuccess(int code, Object object) {
                    Log.i(TAG, "loginWithSingleStepLogin ==> success.");
                    UserInfo userinfo = UserInfo.createUserInfo();
                    CallBackManager.getInstance().getLoginListener().loginSuccess(userinfo);
                    // As in the other one-click path, all SDK dialogs are closed once the login
                    // succeeds.
                    UnifyLoginDialogManger.closeAlldialog();
                    OneClickLogin.getSingleInstance(activity).reportRequestResult(UnifyErrorCode.SUCCESS, "request_success", "SHANYAN");
                }

                @Override
                public void onFail(int code, Object object) {
                    Log.i(TAG, "loginWithSingleStepLogin ==> false.");
                    CallBackManager.getInstance().getLoginListener().loginFail(code, object.toString());
                    String fail_switch_reason = "fail";
                    if (object != null)
                        fail_switch_reason = object.toString();
                    LoadingDialogUtil.getInstance().closeLoadingBar();
                    OneClickLogin.getSingleInstance(activity).reportRequestResult(UnifyErrorCode.FAIL, fail_switch_reason, "SHANYAN");
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the request is only printed here too, and no
            // callback fires.
            e.printStackTrace();
        }
    }

    public void login() {
    }
}
