package com.ixlavik.zenvidex.unifylogin.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.RemainderInfo;
import com.ixlavik.zenvidex.unifylogin.bean.SocialLoginId;
import com.ixlavik.zenvidex.unifylogin.bean.SwitchInfo;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.bean.UserPwdInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.helper.GuestTimoutLimit;
import com.ixlavik.zenvidex.unifylogin.mdata.MDataApi;
import com.ixlavik.zenvidex.unifylogin.mdata.bean.UserinfoBean;
import com.ixlavik.zenvidex.unifylogin.third.shanyan.ShanyanAuthBean;
import com.ixlavik.zenvidex.unifylogin.tools.AgreementCache;
import com.ixlavik.zenvidex.unifylogin.tools.AgreementUtil;
import com.ixlavik.zenvidex.unifylogin.tools.InitHelper;
import com.ixlavik.zenvidex.unifylogin.tools.LocalAccounts;
import com.ixlavik.zenvidex.unifylogin.tools.RequestHelper;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.environment.UnifyLoginConfig;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账号服务端接口。请求前读取 assets/unifylogin.json 的服务端地址（UnifyLoginConfig.checkConfig）。
 * 返回 code 为0时回调 onSuccess（数据为返回的json字符串或解析后的对象），否则 onFail(code, 返回的json字符串)；
 * 网络错误为 onFail(-1, ...)，token过期时错误信息以" 401"结尾。
 */
public class UnifyLoginRequest {
    private static final String TAG = "UnifyLoginRequest";

    private static UnifyLoginRequest sInstance;
    private final Gson gson = new Gson();

    /** 服务端返回的 code 与 desc */
    public static class Response {
        public int code;
        public String desc;
    }

    /** 处理返回的result，返回交给onSuccess的数据 */
    private interface ResultHandler {
        Object handle(JSONObject result, String raw) throws Exception;
    }

    private UnifyLoginRequest() {
    }

    public static synchronized UnifyLoginRequest getInstance() {
        if (sInstance == null) {
            Context context = UnifyLoginCache.get().getmActivity();
            UnifyLoginConfig.checkConfig(context);
            InitHelper.initOkHttp(context);
            Log.i(TAG, "account server: " + UnifyLoginConfig.UNIFYLOGIN_URL);
            sInstance = new UnifyLoginRequest();
        }
        return sInstance;
    }

    public static String getUrlHost() {
        try {
            return new URL(UnifyLoginConfig.UNIFYLOGIN_URL).getHost();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 保存登录得到的token、secret与登录方式
     */
    public static void saveToken(int loginType, String token, String secret) {
        UserHelper userHelper = new UserHelper(UnifyLoginCache.get().getmActivity());
        userHelper.saveTokenAndSecret(token, secret);
        userHelper.saveLoginType(loginType);
        UnifyLoginCache.get().setAccessToken(token);
        UnifyLoginCache.get().setTokenSecret(secret);
    }

    public Response getResult(String json) {
        Response response = null;
        try {
            response = gson.fromJson(json, Response.class);
        } catch (Exception e) {
            Log.i(TAG, "getResult: not json " + json);
        }
        if (response == null) {
            response = new Response();
            response.code = -1;
        }
        if (response.desc == null) {
            response.desc = json;
        }
        return response;
    }

    /* ************************** 登录 ************************** */

    public void accountlogin(Map<String, String> params, RequestCallback callback) {
        accountlogin(params, false, callback);
    }

    /**
     * @param uploadMain 手机验证码找回（反绑）登录
     */
    public void accountlogin(Map<String, String> params, boolean uploadMain, RequestCallback callback) {
        Map<String, String> map = new HashMap<String, String>(params);
        if (uploadMain) {
            map.put("upload_main", "1");
        }
        post("account/login", map, callback, new ResultHandler() {
            @Override
            public Object handle(JSONObject result, String raw) {
                UnifyLoginResult loginResult = keepLoginResult(result);
                saveToken(loginResult.getLoginType(), loginResult.token_key, loginResult.tokenSecret);
                startSession();
                return raw;
            }
        });
    }

    /**
     * 渠道登录：loginInterface为渠道登录接口的路径
     */
    public void accountloginByChannal(String loginInterface, HashMap<String, String> params, RequestCallback callback) {
        post(loginInterface, params, callback, new ResultHandler() {
            @Override
            public Object handle(JSONObject result, String raw) {
                UnifyLoginResult loginResult = keepLoginResult(result);
                saveToken(LoginType.HChannelToken.getValue(), loginResult.token_key, loginResult.tokenSecret);
                startSession();
                return raw;
            }
        });
    }

    /**
     * 用已保存的token取账号信息
     */
    public void verifyCredentials(Map<String, String> params, RequestCallback callback) {
        post("account/verify_credentials", params, callback, new ResultHandler() {
            @Override
            public Object handle(JSONObject result, String raw) {
                keepLoginResult(result);
                startSession();
                return raw;
            }
        });
    }

    public void updateUserinfo(final UnifyListener listener) {
        verifyCredentials(null, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                listener.onResult(UnifyListener.OK, UserInfo.createUserInfo());
            }

            @Override
            public void onFail(int code, Object data) {
                listener.onResult(code, data);
            }
        });
    }

    public void loginWithSingleStepLogin(String token, RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_type", LoginType.JIGUANG.name());
        params.put("device_id", UnifyLoginCache.get().getNudid());
        params.put("token", token);
        accountlogin(params, callback);
    }

    public void loginWithShanyan(ShanyanAuthBean bean, RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_type", LoginType.JIGUANG.name());
        params.put("auth_channel", "shanyan");
        params.put("device_id", UnifyLoginCache.get().getNudid());
        params.put("token", bean.token);
        accountlogin(params, callback);
    }

    /* ************************** 手机、密码、实名 ************************** */

    public void accountGetcode(String type, String mobile, RequestCallback callback) {
        accountGetcode(type, false, mobile, callback);
    }

    /**
     * @param extend 换绑：手机号已绑定其他账号时仍绑定到当前账号
     */
    public void accountGetcode(String type, boolean extend, String mobile, RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("mobile", mobile);
        params.put("device_id", UnifyLoginCache.get().getNudid());
        if (extend) {
            params.put("bind_replace", "1");
        }
        post("account/getcode", params, callback, null);
    }

    public void accountcheckcode(Map<String, String> params, RequestCallback callback) {
        post("account/checkcode", params, callback, null);
    }

    public void accountBind(Map<String, String> params, RequestCallback callback) {
        post("account/bind", params, callback, null);
    }

    public void accountCheckBind(String mobile, String code, RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("code", code);
        post("account/check_bind", params, callback, null);
    }

    public void accountReplacephone(String nudid, String mobile, String code, RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_id", nudid);
        params.put("mobile", mobile);
        params.put("code", code);
        post("account/replace_phone", params, callback, null);
    }

    public void accountUpdataPasswd(Map<String, String> params, RequestCallback callback) {
        post("account/update_password", params, callback, null);
    }

    public void accountresetPassword(Map<String, String> params, RequestCallback callback) {
        post("account/reset_password", params, callback, null);
    }

    public void accountRealName(Map<String, String> params, RequestCallback callback) {
        post("account/realname", params, callback, null);
    }

    public void accountUpdateProfile(Map<String, String> params, RequestCallback callback) {
        post("account/update_profile", params, callback, null);
    }

    public void getQuickUser(RequestCallback callback) {
        post("account/quick_user", null, callback, new ResultHandler() {
            @Override
            public Object handle(JSONObject result, String raw) {
                return gson.fromJson(result.toString(), UserPwdInfo.class);
            }
        });
    }

    public void checkisWorthUser(RequestCallback callback) {
        post("account/worth_user", null, callback, null);
    }

    public void getAllPlayersInfoWithDevice(final UnifyListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_id", UnifyLoginCache.get().getNudid());
        post("account/device_players", params, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                listener.onResult(UnifyListener.OK, data);
            }

            @Override
            public void onFail(int code, Object data) {
                listener.onResult(code, data);
            }
        }, null);
    }

    /* ************************** 防沉迷 ************************** */

    public void getRemainderTime(RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("player_id", AccountManager.getInstance().getplayerid());
        post("antiaddiction/remainder_time", params, callback, remainderInfo());
    }

    public void getRemainderAmount(String amount, RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("player_id", AccountManager.getInstance().getplayerid());
        params.put("amount", amount);
        post("antiaddiction/remainder_amount", params, callback, remainderInfo());
    }

    private ResultHandler remainderInfo() {
        return new ResultHandler() {
            @Override
            public Object handle(JSONObject result, String raw) {
                return gson.fromJson(result.toString(), RemainderInfo.class);
            }
        };
    }

    /* ************************** 开关、协议 ************************** */

    public void consoleSwitch(HashMap<String, String> params, RequestCallback callback) {
        get("console/switch", params, callback, new ResultHandler() {
            @Override
            public Object handle(JSONObject result, String raw) {
                SwitchInfo switchInfo = gson.fromJson(result.toString(), SwitchInfo.class);
                SwitchManager.getInstance().setSwitchInfo(switchInfo);
                return switchInfo;
            }
        });
    }

    /**
     * @param type 0 用户协议，1 隐私政策
     */
    public void getAgreement(final int type, RequestCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("agreement_type", String.valueOf(UnifyLoginConfig.AGREEMENT_TYPE));
        get("agreement", params, callback, new ResultHandler() {
            @Override
            public Object handle(JSONObject result, String raw) {
                AgreementCache.Result agreement = gson.fromJson(result.toString(), AgreementCache.Result.class);
                if (type == AgreementCache.AGREEMENT_TYPE_PRIVACY) {
                    AgreementCache.secretCache = agreement;
                } else {
                    AgreementCache.cache = agreement;
                }
                AgreementUtil.saveAgreeAsHtml(UnifyLoginCache.get().getmActivity(), agreement, type);
                return agreement;
            }
        });
    }

    public void accountagreement(RequestCallback callback) {
        getAgreement(AgreementCache.AGREEMENT_TYPE_USER, callback);
    }

    public void getAccountSecret(RequestCallback callback) {
        getAgreement(AgreementCache.AGREEMENT_TYPE_PRIVACY, callback);
    }

    /* ************************** 内部 ************************** */

    /**
     * 登录（或验证token）成功：记下账号信息、openid/sessionid，存入本地账号列表，更新上报用户信息
     */
    private UnifyLoginResult keepLoginResult(JSONObject result) {
        UnifyLoginResult loginResult = gson.fromJson(result.toString(), UnifyLoginResult.class);
        if (loginResult.player.bind_type == null) {
            loginResult.player.bind_type = new ArrayList<String>();
        }
        AccountManager.getInstance().setUnifyLoginResult(loginResult);
        AccountManager.getInstance().setSocialLoginId(gson.fromJson(result.toString(), SocialLoginId.class));
        LocalAccounts.getInstance().addAccountToLocal(loginResult);

        UserinfoBean userinfoBean = new UserinfoBean();
        userinfoBean.pid = loginResult.player.player_id;
        userinfoBean.minors = loginResult.player.is_adult == 0 ? "1" : "0";
        userinfoBean.isVisitor = LoginType.Hdevice.name().equals(loginResult.player.login_type)
                && TextUtils.isEmpty(loginResult.player.phone) ? "1" : "0";
        MDataApi.updateInfo(userinfoBean);
        return loginResult;
    }

    /**
     * 登录成功、token已保存：开始心跳会话，并按服务端的剩余时长开始在线时长限制
     */
    private static void startSession() {
        MDataApi.getInstance().startSessionWithParams();
        GuestTimoutLimit.startGuestTimeoutLimit();
    }

    private void post(String path, Map<String, String> params, RequestCallback callback, ResultHandler handler) {
        RequestHelper.stringRequest(UnifyLoginConfig.UNIFYLOGIN_URL + path, params, answer(path, callback, handler));
    }

    private void get(String path, HashMap<String, String> params, RequestCallback callback, ResultHandler handler) {
        RequestHelper.getRequest(UnifyLoginConfig.UNIFYLOGIN_URL + path, params, answer(path, callback, handler));
    }

    private RequestCallback answer(final String path, final RequestCallback callback, final ResultHandler handler) {
        return new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                String raw = String.valueOf(data);
                Object out;
                try {
                    JSONObject json = new JSONObject(raw);
                    int serverCode = json.optInt("code", -1);
                    if (serverCode != 0) {
                        Log.i(TAG, path + " fail: " + raw);
                        callback.onFail(serverCode, raw);
                        return;
                    }
                    JSONObject result = json.optJSONObject("result");
                    out = handler == null ? raw : handler.handle(result == null ? new JSONObject() : result, raw);
                } catch (Exception e) {
                    Log.i(TAG, path + " bad answer: " + raw + " " + e);
                    callback.onFail(-1, "服务器返回数据解析错误");
                    return;
                }
                callback.onSuccess(0, out);
            }

            @Override
            public void onFail(int code, Object data) {
                Log.i(TAG, path + " fail: " + code + " " + data);
                callback.onFail(code, data);
            }
        };
    }
}
