/*
 * Chooses at run time which backend handles WeChat and QQ login. checkoutSdkSupportVersion probes
 * two plugin-manager class names by reflection and sets static flags. Each dispatch method then
 * forwards to WechatAndQQHelperOnline when the online flag is set, otherwise to
 * WechatAndQQHelperCasual when the casual flag is set, and otherwise fails the callback. The probe
 * must run before any dispatch, or both flags stay false and every request fails. The file also
 * submits WeChat or QQ profile data to the account server.
 */
package com.ixlavik.zenvidex.unifylogin.action;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatAndQQstatusCallback;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.bean.QQUserInfo;
import com.ixlavik.zenvidex.unifylogin.bean.WechatUserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 判断SDK版本
 **/
public class WechatAndQQHelper {
	private static final String tag = "WechatAndQQHelper";
	/**
	 * These flags are only ever set to true, by checkoutSdkSupportVersion, so a later probe cannot
	 * clear them. Both may be true, in which case the online backend wins.
	 */
	private static boolean isOnlineSdk;

	private static boolean isCasualSdk;
	public static boolean firstOnresume = true;

	/**
	 * A class that is missing is only logged, and its flag keeps its previous value.
	 */
	public static void checkoutSdkSupportVersion() {
		try {
			Class dcClass = Class.forName("com.s1.lib.plugin.PluginManager");
			if (dcClass != null) {
				isCasualSdk = true;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			Class dcClass = Class.forName("com.ixlavik.zenvidex.base.plugin.PluginManager");
			if (dcClass != null) {
				isOnlineSdk = true;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		Log.i(tag,"isOnlineSdk = " + isOnlineSdk);
		Log.i(tag,"isCasualSdk = " + isCasualSdk);
	}

	public static void getResultstatus(final WechatAndQQstatusCallback callback){
		if (isOnlineSdk) {
			WechatAndQQHelperOnline.getResultstatus(callback);
		} else if (isCasualSdk) {
			WechatAndQQHelperCasual.getResultstatus(callback);
		} else  {
			// With no backend, onFail is still delivered on a new thread, so the caller gets the
			// result asynchronously here, as it does from the casual backend.
			new Thread(new Runnable() {
				public void run() {
					callback.onFail();
				}
			}).start();
		}
	}
	//微信Oauth登录 获取token
	public static void getWechatLoginInfo(Activity activity,WechatLoginCallBack back) {
		if (isOnlineSdk) {
			WechatAndQQHelperOnline.getWechatLoginInfo(activity,back);
		} else if (isCasualSdk) {
			WechatAndQQHelperCasual.getWechatLoginInfo(activity,back);
		} else {
			// Without a backend the failure is reported at once on the caller's thread with a
			// fixed message.
			back.onFail("unsupportWechatAndQQlogin");
		}
	}

	//微信获取用户信息
	public static void getWechatInfo(Activity activity,WechatInfoCallBack back) {
		if (isOnlineSdk) {
			WechatAndQQHelperOnline.getWechatInfo(activity,back);
		} else if (isCasualSdk) {
			WechatAndQQHelperCasual.getWechatInfo(activity,back);
		} else {
			back.onFail("unsupportWechatAndQQlogin");
		}
	}

	//QQoauth登陆 获取token
	public static void getQQLoginInfo(Activity activity,QQLoginCallBack back) {
			if (isOnlineSdk) {
				WechatAndQQHelperOnline.getQQLoginInfo(activity,back);
			} else if (isCasualSdk) {
				WechatAndQQHelperCasual.getQQLoginInfo(activity,back);
			} else {
				back.onFail("unsupportWechatAndQQlogin");
			}
	}

	//QQ获取用户信息
	public static void getQQInfo(Activity activity,QQInfoCallBack back) {
			if (isOnlineSdk) {
				WechatAndQQHelperOnline.getQQInfo(activity,back);
			} else if (isCasualSdk) {
				WechatAndQQHelperCasual.getQQInfo(activity,back);
			} else {
				back.onFail("unsupportWechatAndQQlogin");
			}
	}

	/**
	 *  ********************微信 qq 信息提交***************************
	 */

	public static void updateProfileRequest(final WechatUserInfo wechatUserInfo, final UnifyListener listener) {
		// Birthday is always sent empty for WeChat; gender, city, province and nation come
		// straight from the WeChat profile.
		Map<String ,String > map = new HashMap();
		map.put("nickname",wechatUserInfo.nickname);
		map.put("avatar_url",wechatUserInfo.headimgurl);
		map.put("gender",wechatUserInfo.sex);
		map.put("city",wechatUserInfo.city);
		map.put("province",wechatUserInfo.province);
		map.put("nation",wechatUserInfo.country);
		map.put("birthday","");
		UnifyLoginRequest.getInstance().accountUpdateProfile(map, new RequestCallback() {
			@Override
			public void onSuccess(int t,Object result) {
				// The cached player's avatar and nickname are replaced only after the server
				// accepts the update. getUnifyLoginResult must already hold a result with a
				// player, or this dereference throws.
				AccountManager.getInstance().getUnifyLoginResult().player.image = wechatUserInfo.headimgurl;
				AccountManager.getInstance().getUnifyLoginResult().player.nickname = wechatUserInfo.nickname;
				if(listener!=null){
					listener.onResult(UnifyErrorCode.SUCCESS, null);
				}
			}

			@Override
			public void onFail(int errorCode, Object response) {

				Context context = UnifyLoginCache.get().getmActivity();

				// An errorCode of -1 means the response text is shown as is; any other code is
				// parsed with getResult and its desc is shown.
				if(errorCode!=-1) {
					Toast.makeText(context, UnifyLoginRequest.getInstance().getResult(response.toString()).desc, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, response.toString(), Toast.LENGTH_SHORT).show();
				}
				if(listener!=null){
					listener.onResult(errorCode, null);
				}

			}
		});
	}



				/**
				 * QQ variant: nation is sent empty, birthday comes from the QQ year field and the
				 * avatar from figureurl_qq_2. Both callbacks are empty, so the outcome is neither
				 * cached nor reported.
				 */
				public static void updateProfileRequest(QQUserInfo qqUserInfo) {
					Map<String ,String > map = new HashMap();
					map.put("nickname",qqUserInfo.nickname);
					map.put("avatar_url",qqUserInfo.figureurl_qq_2);
					map.put("gender",qqUserInfo.gender);
					map.put("city",qqUserInfo.city);
					map.put("province",qqUserInfo.province);
					map.put("nation","");
					map.put("birthday",qqUserInfo.year);
					UnifyLoginRequest.getInstance().accountUpdateProfile(map, new RequestCallback() {
						@Override
						public void onSuccess(int t,Object result) {
						}

						@Override
						public void onFail(int errorCode, Object errorMessage) {


						}
					});
				}
}
