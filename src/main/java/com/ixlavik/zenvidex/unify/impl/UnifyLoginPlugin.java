/*
 * Connects game-side account calls to the unified login API and carries the results back to the
 * caller's handlers. Each public method checks its parameter map and then calls UnifyLoginApi with
 * a closure wrapping the caller's handler; when a required key is missing it reports ERROR at once
 * instead. Handlers for results that arrive later (login, logout, task, modify) are kept in static
 * fields, and the listeners that onInitialize registers hold this instance. onApplicationCreate
 * runs once, onInitialize registers the listeners, and onCreate initialises the API and reports to
 * the handler given to setInitCallBackListener. The legacy "user" methods at the bottom map onto
 * the same calls, usually wrapping the handler in a LegacyLoginResultHandler.
 */
package com.ixlavik.zenvidex.unify.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.talvetro.tool.adtrack.AdsTrackManagerInland;
import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.UnifyLoginInterface;
import com.ixlavik.zenvidex.interfaces.UserInterface;
import com.ixlavik.zenvidex.interfaces.leisure.OnLifeCycleListener;
import com.ixlavik.zenvidex.interfaces.leisure.OnLoginListener;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.utils.FuncManager;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.action.UserHelper;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.helper.GuestTimoutLimit;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves three roles: the unified login entry points, the activity lifecycle
 * callbacks and the legacy UserInterface account calls.
 */
public class UnifyLoginPlugin extends Plugin implements UnifyLoginInterface, OnLifeCycleListener, UserInterface {

	static String TAG = "UnifyLoginPlugin";

	/**
	 * Static handler for login results. It is overwritten by login, showUserCenterUnify,
	 * switchAccount and logout, so only the most recent caller's handler is kept. A second call
	 * made before the first result arrives replaces the earlier handler.
	 */
	static PluginResultHandler loginHandlerUnity;

	/**
	 * Assigned by checkIsCanPay. The same handler is also passed to that call's closure.
	 */
	PluginResultHandler checkPayEnableHandler;

	/**
	 * Only setmUserTaskCallback assigns this in this class.
	 */
	static PluginResultHandler taskHandlerUnity;

	/**
	 * Assigned by both switchAccountUnify and logoutUnify, so a switch and a logout share one
	 * slot.
	 */
	private static PluginResultHandler logoutHandlerUnity;

	private UserHelper mUserHelper;

	static UnifyUserInfo userInfo1;

	/**
	 * Assigned only by setModifyUserInfoListener.
	 */
	static PluginResultHandler modifyHandler; //修改个人信息回调

	@Override
	protected void onInitialize(Context context) {
		Log.d(TAG, "onInitialize");

		mUserHelper = new UserHelper(context);
		// 监听登录
		UnifyLoginApi.setLoginListener(new UnifyLoginPluginClosure(this));

		//游戏内任务回调
		UnifyLoginApi.setmUserTaskCallback(new UnifyLoginPluginClosure2(this));

		//当用户信息修改完毕的时候回调更新返回
		UnifyLoginApi.setModifyUserInfoListener(new UnifyLoginPluginClosure3(this));
	}

	/**
	 * 登录
	 *
	 * @param type          ：登录类型
	 * @param handlerUnity : login回调
	 */
	@Override
	public void login(Activity activity, HashMap<String, Object> jsonObj, int type, PluginResultHandler handlerUnity) {
		// Dispatches on type 0–7. Types 1, 5, 6 and 7 pass jsonObj on to the API, and the others
		// pass null. Types 5, 6 and 7 check for keys before calling the API. A missing key reports
		// ERROR synchronously and the API is never called. Example: type 7 with {"username":"a"}
		// gives ERROR "用户名或密码为空".
		Log.e(TAG, "login start:");

		// When the login switch is off, isGoLogin has already reported ERROR, so this returns
		// before the handler is stored.
		if (!isGoLogin(handlerUnity)) {
			return;
		}
		// Stored before dispatch so the login listener can deliver the asynchronous result. A
		// validation error below still leaves this handler stored.
		UnifyLoginPlugin.loginHandlerUnity = handlerUnity;
		switch (type) {
			case 0:

				Log.e(TAG, " current login start:" + type);
				UnifyLoginApi.login(activity, type, null);
				break;
			case 1:  //游客登录

				Log.e(TAG, " guset login start:" + type);
				// The guest option is only logged here. The whole map reaches the API either way.
				if (jsonObj != null && jsonObj.containsKey("guestLoginShowPhoneLogs") && jsonObj.get("guestLoginShowPhoneLogs").equals("1")) {
					LogUtil.e(TAG, "guestLoginShowPhoneLogs = 1");
				}
				UnifyLoginApi.login(activity, type, jsonObj);

				break;
			case 2:
				Log.e(TAG, " token login start:" + type);

				UnifyLoginApi.login(activity, type, null);
				break;
			case 3: //游戏面板登录
				Log.e(TAG, "panel login start:" + type);

				UnifyLoginApi.login(activity, type, null);

				break;
			case 4: //手机号登录选择框
				Log.e(TAG, " phone login dialog start:" + type);

				UnifyLoginApi.login(activity, type, null);

				break;
			case 5:
				Log.e(TAG, " phone code login start:" + type);
				// jsonObj must not be null for types 5, 6 and 7, because containsKey is called on
				// it directly. Only presence is tested, not the values.
				if (!jsonObj.containsKey("mobile") || !jsonObj.containsKey("code")) {
					handlerUnity.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "手机号或验证码为空"));
				} else {
					// isRetrieve="1" only adds a log line. The same API call follows.
					if (jsonObj.containsKey("isRetrieve") && jsonObj.get("isRetrieve").equals("1")) {
						LogUtil.d(TAG, "手机号验证码反绑登录");
					}
					UnifyLoginApi.login(activity, type, jsonObj);
				}
				break;
			case 6:  //第三方登录
				Log.e(TAG, " thirdparty login start:" + type);
				if (!jsonObj.containsKey("type")) {
					handlerUnity.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "QQ或微信登录类型为空"));
				} else {
					UnifyLoginApi.login(activity, type, jsonObj);
				}

				break;
			case 7:
				Log.e(TAG, " account password login start:" + type);
				if (!jsonObj.containsKey("username") || !jsonObj.containsKey("password")) {
					handlerUnity.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "用户名或密码为空"));
				} else {
					UnifyLoginApi.login(activity, type, jsonObj);
				}
				break;
			// Any other value, such as -1 or 8, reports ERROR without calling the API.
			default:
				handlerUnity.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "请选择正确的登录方式"));
				break;
		}

	}

	@Override
	public void showBindPhoneDialog(Activity activity, PluginResultHandler handler) {
		LogUtil.d(TAG, "showBindPhoneDialog start");
		// The dialog is opened with null parameters. The result comes back through the closure
		// wrapping handler.
		UnifyLoginApi.showBindPhoneDialog(activity, null, new UnifyLoginPluginClosure4(this, handler));
	}

	@Override
	public void bindPhone(Activity activity, HashMap<String, Object> jsonObj, PluginResultHandler handler) {
		LogUtil.d(TAG, "bindPhone start");

		// Both keys must be present, but an empty string still passes this check.
		if (!jsonObj.containsKey("mobile") || !jsonObj.containsKey("code")) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "参数为空"));
		} else {
			UnifyLoginApi.bindPhone(activity, jsonObj, new UnifyLoginPluginClosure5(this, handler));
		}
	}

	@Override
	public void verifyIDViewUnify(Activity activity, final PluginResultHandler handlerUnity) {
		LogUtil.d(TAG, "verifyIDViewUnify start");
		UnifyLoginApi.verifyIDView(activity, new UnifyLoginPluginClosure6(this, handlerUnity));

	}

	@Override
	public void verifyID(Activity activity, HashMap<String, Object> jsonObj, final PluginResultHandler handlerUnity) {
		LogUtil.d(TAG, "verifyID start");
		// All three keys (card, name, card_type) must be present before the API is called.
		if (!jsonObj.containsKey("card") || !jsonObj.containsKey("name") || !jsonObj.containsKey("card_type")) {
			handlerUnity.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "参数为空"));
		} else {
			UnifyLoginApi.verifyID(activity, jsonObj, new UnifyLoginPluginClosure7(this, handlerUnity));
		}
	}

	/**
	 * 显示平台用户中心
	 *
	 * @param handlerUnity : showCenter方法回调
	 */
	@Override
	public void showUserCenterUnify(Activity activity, PluginResultHandler handlerUnity) {
		LogUtil.d(TAG, "showUserCenter start");

		// Replacing loginHandlerUnity means results routed through that field now reach this
		// caller rather than an earlier login caller.
		UnifyLoginPlugin.loginHandlerUnity = handlerUnity;

		UnifyLoginApi.showUserCenter(activity, new UnifyLoginPluginClosure8(this, handlerUnity));
	}

	/**
	 * 设置游戏内任务引流回调
	 */
	@Override
	public void setmUserTaskCallback(Activity activity, final PluginResultHandler handlerUnity) {
		LogUtil.d(TAG, "setmUserTaskCallback");
		// Only stores the handler. Nothing is sent to the API here.
		UnifyLoginPlugin.taskHandlerUnity = handlerUnity;
	}


	/**
	 * @param handler 当用户修改用户信息完毕后返回信息给游戏请求刷新数据
	 */
	@Override
	public void setModifyUserInfoListener(PluginResultHandler handler) {
		LogUtil.e(TAG, "setModifyUserInfoListener");
		modifyHandler = handler;
	}

	/**
	 * Static so that onCreate can report init success or failure to it. It must be set before
	 * onCreate runs, or the result is dropped because of the null checks there.
	 */
	private static PluginResultHandler initCallBackHandler;

	@Override
	public void setInitCallBackListener(PluginResultHandler handler) {
		initCallBackHandler = handler;
	}

	@Override
	public void checkIsCanPay(Activity activity, String category_id, PluginResultHandler handlerUnity) {
		LogUtil.d(TAG, "checkIsCanPay()");
		checkPayEnableHandler = handlerUnity;

		UnifyLoginApi.checkIsCanPay(activity, category_id, new UnifyLoginPluginClosure9(this, handlerUnity));
	}

	@Override
	public void verifyOldPhone(Activity activity, Map<String, Object> jsonObj, PluginResultHandler handlerUnity) {
		LogUtil.d(TAG, "verifyOldPhone start");

		// Same presence-only check as bindPhone. replacePhone below repeats it.
		if (!jsonObj.containsKey("mobile") || !jsonObj.containsKey("code")) {
			handlerUnity.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "缺少参数或参数为空"));
		} else {
			UnifyLoginApi.verifyOldPhone(activity, jsonObj, new UnifyLoginPluginClosure10(this, handlerUnity));
		}
	}

	@Override
	public void replacePhone(Activity activity, Map<String, Object> jsonObj, PluginResultHandler handlerUnity) {
		LogUtil.d(TAG, "replacePhone start");

		if (!jsonObj.containsKey("mobile") || !jsonObj.containsKey("code")) {
			handlerUnity.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "缺少参数或参数为空"));
		} else {
			UnifyLoginApi.replacePhone(activity, jsonObj, new UnifyLoginPluginClosure11(this, handlerUnity));
		}
	}


	/**
	 * 切换账号
	 */
	@Override
	public void switchAccountUnify(Activity activity, PluginResultHandler handlerUnity) {
		LogUtil.d(TAG, "switchAccountUnify start");
		// The API call returns nothing directly. The result is expected later, and its handler
		// waits in logoutHandlerUnity.
		UnifyLoginPlugin.logoutHandlerUnity = handlerUnity;
		UnifyLoginApi.switchAccount(activity);

	}

	/**
	 * 退出登录
	 */

	@Override
	public void logoutUnify(Activity activity, PluginResultHandler handlerUnity) {
		LogUtil.d(TAG, "logoutUnify start");
		UnifyLoginPlugin.logoutHandlerUnity = handlerUnity;
		UnifyLoginApi.logout(activity);
	}


	@Override
	public void showAlertPopUpUnify(Activity activity, PluginResultHandler handler) {
		LogUtil.d(TAG, "showAlertPopUpUnify start");
		UnifyLoginApi.showAlertPopUp(activity, new UnifyLoginPluginClosure12(this, handler));
	}

	@Override
	public void getUserAccountUnify(Activity activity, final PluginResultHandler handlerUnity) {
		Log.d(TAG, "getUserAccountUnify start ");
		UnifyLoginApi.getUserAccount(activity, new UnifyLoginPluginClosure13(this, handlerUnity));
	}


	@Override
	public void getAgreementUnify(Activity activity, int agreeType, PluginResultHandler handlerUnity) {
		UnifyLoginApi.getAgreement(agreeType, new UnifyLoginPluginClosure14(this, handlerUnity));
	}

	@Override
	public void showAgreementUnify(Activity activity, int agreeType) {
		// Passes no callback, so the caller receives no result.
		UnifyLoginApi.showAgreement(agreeType, null);
	}

	@Override
	public void showUserAgreementViewUnify(Activity activity, PluginResultHandler handlerUnity) {
		LogUtil.d(TAG, "showUserAgreementViewUnify - old");
		// The old overload defaults to the old style (isNewStyle false).
		showUserAgreementViewUnify(activity, false, handlerUnity);
	}

	/**
	 * @param isNewStyle 是否使用新样式
	 */
	@Override
	public void showUserAgreementViewUnify(Activity activity, boolean isNewStyle, PluginResultHandler handlerUnity) {
		LogUtil.d(TAG, "showUserAgreementViewUnify - new");
		UnifyLoginApi.showUserAgreementView(activity, isNewStyle, new UnifyLoginPluginClosure15(this, handlerUnity));
	}

	@Override
	public void showUserSecretViewUnify(Activity activity, boolean isNewStyle, PluginResultHandler handlerUnity) {
		LogUtil.d(TAG, "showUserSecretViewUnify");

		UnifyLoginApi.showUserSecretView(activity, isNewStyle, new UnifyLoginPluginClosure16(this, handlerUnity));
	}


	@Override
	public void getVerificationCodeUnify(Activity activity, String mobile, String type, final PluginResultHandler handlerUnity) {
		LogUtil.e(TAG, "getVerificationCodeUnify");
		HashMap<String, Object> jsonObject = new HashMap<>();
		// TextUtils.isEmpty treats null and "" alike, so both arguments must be non-empty. The map
		// is built only when the check passes.
		if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(mobile)) {
			jsonObject.put("mobile", mobile);
			jsonObject.put("type", type);
			UnifyLoginApi.getVerificationCode(activity, jsonObject, new UnifyLoginPluginClosure17(this, handlerUnity));
		} else {
			handlerUnity.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "参数为空"));
		}
	}


	@Override
	public void setPassword(Activity activity, HashMap<String, Object> jsonObj, final PluginResultHandler handlerUnity) {
		LogUtil.d(TAG, "setPassWord start");
		// type must be present and boxed as an Integer. The cast on the next line throws
		// ClassCastException for other types, such as a String "1".
		if (!jsonObj.containsKey("type")) {
			LogUtil.d(TAG, "setPassWord error: type is null");
			handlerUnity.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "参数为空"));
		} else {
			int type = (Integer) jsonObj.get("type");
			if (!jsonObj.containsKey("password")) {
				LogUtil.d(TAG, "password is null ");
				handlerUnity.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "密码为空"));
			} else {
				UnifyLoginApi.updatePassword(activity, type, jsonObj, new UnifyLoginPluginClosure18(this, handlerUnity));
			}
		}
	}

	@Override
	public void setUserdataTypeUnify(int type) {
		LogUtil.d(TAG, "setUserdataTypeUnify start: type = " + type);
		UnifyLoginApi.setUserdataType(type);
	}

	@Override
	public void setThirdLoginButtonHide(int flags) {
		LogUtil.d(TAG, "setThirdLoginButtonHide start:loginType=" + flags);
		UnifyLoginApi.setThirdLoginButtonHide(flags);
	}

	/**
	 * Writes the pair to UserHelper and to the shared cache. is_token_ready is set alongside the
	 * pair, and commit runs after all three puts so readers see them together.
	 */
	public void saveToken(String accessToken, String tokenSecret) {
		mUserHelper.saveTokenAndSecret(accessToken, tokenSecret);

		IdsZenvidexCache cache = IdsZenvidexCache.get();
		cache.put("access_token", accessToken);
		cache.put("token_secret", tokenSecret);
		cache.put("is_token_ready", true);
		cache.commit();
	}

	/**
	 * Posts one closure per OnLoginListener plugin to the main looper, then sends the registration
	 * report. findAllPlugins is filtered by class, and instanceof rechecks each result before
	 * posting.
	 */
	final void invokeOnLoginListener(Activity activity, UnifyUserInfo userInfo) {
		PluginManager manager = PluginManager.getDefault(null);
		for (PluginInterface plugin : manager.findAllPlugins(OnLoginListener.class)) {
			if (plugin instanceof OnLoginListener) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new UnifyLoginPluginClosure19(this, plugin, activity));
			}
		}

		// 注册引流上报
		Activity gameActivity = IdsZenvidexCache.get().getCurrentActivity();
		String gid = userInfo.getGame_info().getGame_id();
		String consumerKey = IdsZenvidexCache.get().getConsumerKey();
		String packageName = null;
		try {
			PackageInfo packageInfo = gameActivity.getPackageManager().getPackageInfo(gameActivity.getPackageName(), 0);
			// packageName receives the version code as a string, for example "12". If the package
			// lookup fails, it stays null and null is passed to the report.
			packageName = String.valueOf(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String channel = IdsZenvidexCache.get().getChannelId();
		String pid = userInfo.getAccount_info().getPlayer_id();
		try {
			// On API level 29 and above the report is skipped and only logged.
			if (Build.VERSION.SDK_INT >= 29) {
				Log.d(TAG, "AdsTrackManagerInland: sdk_int >= 29, see goodbye");
			} else {
				Log.d(TAG, "AdsTrackManagerInland :gid:" + gid + "\n" +
						"pid:" + pid + "\n" +
						"channel:" + channel + "\n" +
						"consumerskey:" + consumerKey);
				AdsTrackManagerInland.getInstance()
						.requestUrlForRegist(gameActivity,
								consumerKey,
								gid,
								pid,
								packageName,
								channel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d(TAG, "onActivityResult");//测试输出
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {
		LogUtil.d(TAG, "onSaveInstanceState");//测试输出
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		LogUtil.d(TAG, "onNewIntent");//测试输出
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		LogUtil.d(TAG, "onCreate");//测试输出

		// All four values come from the shared cache rather than from the activity argument.
		String key = IdsZenvidexCache.get().getConsumerKey();
		String secret = IdsZenvidexCache.get().getConsumerSecret();
		String gameId = (String) IdsZenvidexCache.get().getParamsValue("GAME_ID");
		String gamePage = (String) IdsZenvidexCache.get().getParamsValue("ZENVIDEX_UI_MODE");

		// Set before the key check, so it takes effect even when initialisation is abandoned.
		UnifyLoginApi.isCloseLoginPanel = true; //关闭登录面板

		// A missing key or secret reports ERROR to initCallBackHandler, if set, and returns
		// without calling init.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
			LogUtil.d(TAG, " Unify int key :" + key + "/secret" + (TextUtils.isEmpty(secret) ? secret : "***"));
			if (initCallBackHandler != null) {
				initCallBackHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "缺少必要参数"));
			}
			return;
		}
		LogUtil.d(TAG, "key--->" + key + " secret--->" + "***" + " gameid--->" + gameId + " UI_MODE?--->" + gamePage);

		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("UnifyKey_AppKey", key);
		hashMap.put("UnifyKey_AppSecret", secret);
		hashMap.put("UnifyKey_NotUI", gamePage);
		hashMap.put("UnifyKey_Game_id", gameId);
		// init receives the cached current activity, not the activity passed to onCreate.
		UnifyLoginApi.init(IdsZenvidexCache.get().getCurrentActivity(), hashMap);
		if (initCallBackHandler != null) {
			initCallBackHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
		}

	}

	@Override
	public void onStart(Activity activity) {
		LogUtil.d(TAG, "onStart");//测试输出
	}

	@Override
	public void onRestart(Activity activity) {
		LogUtil.d(TAG, "onRestart");//测试输出
	}

	@Override
	public void onResume(Activity activity) {
		LogUtil.d(TAG, "onResume");//测试输出
		// onResume is the only one of these lifecycle hooks that forwards to the API. The others
		// only log.
		UnifyLoginApi.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		LogUtil.d(TAG, "onPause");//测试输出
	}

	@Override
	public void onStop(Activity activity) {
		LogUtil.d(TAG, "onStop");//测试输出
	}

	@Override
	public void onDestroy(Activity activity) {
		LogUtil.d(TAG, "onDestroy");//测试输出
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		LogUtil.d(TAG, "onRequestPermissionsResult");
		// Forwarded to the API singleton so its permission requests can complete.
		UnifyLoginApi.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}


	/* ************************ 旧版账号接口（"user" 插件，UserInterface）：交给联合登录 ************************ */

	static Activity currentActivity() {
		return IdsZenvidexCache.get().getCurrentActivity();
	}

	@Override
	public void autoLogin(PluginResultHandler loginListener) {
		// Legacy auto-login maps to token login (type 2) with a RECORD-mode wrapper.
		login(currentActivity(), null, 2, new LegacyLoginResultHandler(loginListener, LegacyLoginResultHandler.RECORD, true));
	}

	@Override
	public void showLoginView(Activity activity, PluginResultHandler loginListener) {
		// Legacy login view maps to panel login (type 3).
		login(activity, null, 3, new LegacyLoginResultHandler(loginListener, LegacyLoginResultHandler.PLUGIN_DATA, false));
	}

	@Override
	public void accountLogin(HashMap<String, String> loginData, PluginResultHandler loginListener) {
		HashMap<String, Object> params = new HashMap<>();
		// Renames the legacy keys loginName and loginPassword. put stores a null value when a key
		// is absent, so login's containsKey check still passes. For example, {} becomes
		// {"username":null,"password":null}.
		params.put("username", loginData.get("loginName"));
		params.put("password", loginData.get("loginPassword"));
		login(currentActivity(), params, 7, new LegacyLoginResultHandler(loginListener, LegacyLoginResultHandler.RECORD, true));
	}

	@Override
	public void phoneLogin(HashMap<String, String> loginData, PluginResultHandler loginListener) {
		HashMap<String, Object> params = new HashMap<>();
		// phone becomes mobile, and code keeps its name. Login type 5 then checks both keys.
		params.put("mobile", loginData.get("phone"));
		params.put("code", loginData.get("code"));
		login(currentActivity(), params, 5, new LegacyLoginResultHandler(loginListener, LegacyLoginResultHandler.RECORD, true));
	}

	@Override
	public void getVerificationCode(HashMap<String, String> loginData, PluginResultHandler loginListener) {
		// Passes the raw handler without a legacy wrapper.
		getVerificationCodeUnify(currentActivity(), loginData.get("phone"), loginData.get("type"), loginListener);
	}

	@Override
	public void showUserCenterView(Activity activity, PluginResultHandler loginListener) {
		// The wrapper created here also becomes loginHandlerUnity inside showUserCenterUnify.
		showUserCenterUnify(activity, new LegacyLoginResultHandler(loginListener, LegacyLoginResultHandler.RECORD, false));
	}

	@Override
	public void showAuthenticationView(PluginResultHandler returnEvent) {
		showAuthenticationView(currentActivity(), returnEvent);
	}

	@Override
	public void switchAccount(Activity activity, PluginResultHandler loginListener) {
		// loginHandlerUnity gets the SWITCH_DATA wrapper, while switchAccountUnify stores the
		// unwrapped listener in logoutHandlerUnity. The order matters, because switchAccountUnify
		// does not touch loginHandlerUnity.
		UnifyLoginPlugin.loginHandlerUnity = new LegacyLoginResultHandler(loginListener, LegacyLoginResultHandler.SWITCH_DATA, false);
		switchAccountUnify(activity, loginListener);
	}

	/**
	 * 登出的结果（WAIT）交给这次调用的回调
	 */
	@Override
	public void logout(Activity activity, PluginResultHandler loginListener) {
		// The same listener ends up in both loginHandlerUnity and logoutHandlerUnity.
		UnifyLoginPlugin.loginHandlerUnity = loginListener;
		logoutUnify(activity, loginListener);
	}

	@Override
	public void exit(Context context, PluginResultHandler event) {
		// Reports OK at once and does nothing else.
		event.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
	}

	@Override
	public void showUserAgreementView(Activity activity, boolean isFromFullActivity, PluginResultHandler loginListener) {
		showUserAgreementViewUnify(activity, isFromFullActivity, loginListener);
	}

	@Override
	public void showUserSecretView(Activity activity, boolean isFromFullActivity, PluginResultHandler loginListener) {
		showUserSecretViewUnify(activity, isFromFullActivity, loginListener);
	}

	/**
	 * 当前账号（旧版登录数据的json）
	 */
	@Override
	public void getUserStatus(PluginResultHandler handler) {
		getUserAccountUnify(currentActivity(), new LegacyLoginResultHandler(handler, LegacyLoginResultHandler.TEXT, true));
	}

	@Override
	public void setExtraBundle(Bundle ext) {
		// Only logs. The bundle is not stored here.
		LogUtil.d(TAG, "setExtraBundle: kept by IdsZenvidex.setExtraBundle");
	}

	/**
	 * OK：{"is_minor":是否未成年}
	 */
	@Override
	public void queryMinor(PluginResultHandler handler) {
		// Without a stored login result, the caller gets ERROR "请您先登录".
		UnifyLoginResult result = AccountManager.getInstance().getUnifyLoginResult();
		if (result == null) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "请您先登录"));
			return;
		}
		try {
			// is_minor is true only when is_adult equals 0. For example, is_adult 1 gives
			// {"is_minor":false}. If building the JSON throws, the handler is not called.
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK,
					new JSONObject().put("is_minor", result.player.is_adult == 0).toString()));
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	@Override
	public void isAuthentication(PluginResultHandler handler) {
		UnifyLoginResult result = AccountManager.getInstance().getUnifyLoginResult();
		// Counts as verified when the logged-in player's real_name is non-empty. The error text
		// tells "not logged in" apart from "not verified".
		if (result != null && !TextUtils.isEmpty(result.player.real_name)) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, "已实名认证"));
		} else {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, result == null ? "请您先登录" : "未实名认证"));
		}
	}

	@Override
	public boolean isGuestPay() {
		// Non-guests always get true. A guest gets the guest-pay switch value, for example guest
		// with the switch off gives false.
		return !isGuest() || FuncManager.getInstance().isGuestPaySwitch();
	}

	@Override
	public void isGuestPay(RequestCallback callback) {
		callback.onSuccess(isGuestPay());
	}

	@Override
	public boolean isGuest() {
		return GuestTimoutLimit.isGuest();
	}

	/**
	 * 绑定QQ/微信在用户中心里
	 */
	@Override
	public void thirdpartyBind(Activity activity, PluginResultHandler handler) {
		// Binding is reached through the user center, so this just opens it with the caller's
		// handler.
		showUserCenterUnify(activity, handler);
	}

	@Override
	public void showAuthentication(String true_name, String id_number, PluginResultHandler handler) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("name", true_name);
		params.put("card", id_number);
		// card_type is fixed to "1", which satisfies verifyID's three-key check.
		params.put("card_type", "1");
		verifyID(currentActivity(), params, handler);
	}

	@Override
	public boolean isLogin() {
		// Login state is read only from whether AccountManager holds a result.
		return AccountManager.getInstance().getUnifyLoginResult() != null;
	}

	@Override
	public void showAuthenticationView(Activity activity, PluginResultHandler loginListener) {
		verifyIDViewUnify(activity, new LegacyLoginResultHandler(loginListener, LegacyLoginResultHandler.TEXT, true));
	}

	/**
	 * 提示游客把账号密码保存为图片，之后继续（OK）
	 */
	@Override
	public void ShowGuestSaveIMGView(final PluginResultHandler handler) {
		// Posted to sMainHandler so the closure runs on the handler's thread.
		sMainHandler.post(new UnifyLoginPluginClosure21(this, handler));
	}

	@Override
	public void showBindPhone(Activity activity, PluginResultHandler handler) {
		showBindPhoneDialog(activity, handler);
	}

	@Override
	public void closeThirdpartyBind(int platform) {
		// Only logs the platform value.
		LogUtil.d(TAG, "closeThirdpartyBind: " + platform);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		onRequestPermissionsResult(currentActivity(), requestCode, permissions, grantResults);
	}

	/**
	 * Set only after onAppCreate succeeds. A thrown exception leaves it false, so the next call
	 * tries again.
	 */
	private static boolean isSendApplicationToUnify = false;

	public static void onApplicationCreate(Context application) {
		Log.i(TAG, "onApplicationCreate() ===> " + application.toString());
		if (isSendApplicationToUnify) {
			Log.i(TAG, "onApplicationCreate() ===> repeat");
			return;
		}
		try {
			// The cast requires an Application. Any other Context throws ClassCastException, which
			// is caught here.
			UnifyLoginApi.onAppCreate((Application) application);
			isSendApplicationToUnify = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否能够走这步
	 */
	private boolean isGoLogin(PluginResultHandler handler) {
		// When the login switch is off, a closure is posted to the main handler and ERROR is
		// reported synchronously. login then returns without storing the handler or calling the
		// API.
		if (!FuncManager.getInstance().isLoginSwitch()) {
			// 登录功能已关闭
			LogUtil.e(TAG, "showLoginView login was closed!");
			sMainHandler.post(new UnifyLoginPluginClosure20(this));
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "登录功能已关闭"));
			return false;
		}
		return true;
	}
}
