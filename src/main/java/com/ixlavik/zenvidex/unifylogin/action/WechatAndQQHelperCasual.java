/*
 * Handles WeChat and QQ login through plugins looked up by name ("weixin", "qq") in PluginManager,
 * after first checking that the matching SDK class can be loaded. The two login methods share the
 * static resultstatus flag. Each clears it when it starts and sets it when its plugin reports OK,
 * and getResultstatus reads it one second later on a background thread. On success, login results
 * are parsed into ids and tokens before they reach the caller's callback. WeChat's arrive as an
 * &-separated query string, and QQ's as JSON inside the "TencentSession" entry.
 */
package com.ixlavik.zenvidex.unifylogin.action;

import android.app.Activity;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatAndQQstatusCallback;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.bean.QQUserInfo;
import com.ixlavik.zenvidex.unifylogin.bean.WechatUserInfo;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.QQInterface;
import com.s1.lib.plugin.leisure.interfaces.WeixinInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatAndQQHelperCasual {
	private static final String tag = "WechatAndQQHelper";



	/**
	 * Shared by both login flows, so it reflects whichever of the two login calls ran most
	 * recently.
	 */
	private static boolean resultstatus;

	/**
	 * Waits one second before reading the flag, so a login that has not reported OK by then is
	 * reported through onFail. The callback runs on the new thread, not the caller's, and if the
	 * sleep is interrupted the flag is read at once.
	 */
	public static void getResultstatus(final WechatAndQQstatusCallback callback){

				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Log.i(tag,"getResultstatus 111 onSucceeded=========>" +resultstatus);
						if (resultstatus) {
							callback.onSuccess();
						} else {
							callback.onFail();
						}
					}
				}).start();


	}
	//微信Oauth登录 获取token
	public static void getWechatLoginInfo(Activity activity,final WechatLoginCallBack cb) {
		boolean supportWechat = isSupportWechat();
		if(!supportWechat){
			cb.onFail("unsupport wechat sdk");
			return;
		}
		// Cleared before the request, so a success from an earlier login cannot be reported for
		// this one.
		resultstatus = false;
		final WeixinInterface weixinInterface = (WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin");
		weixinInterface.getWeixinLoginAccessToken(new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (result.getStatus() == PluginResult.Status.OK) {
					resultstatus = true;
					// The WeChat plugin's message is an &-separated string from which openid and
					// openkey are extracted; the app id comes from the cached configuration, not
					// from the plugin.
					cb.onSuccess(UnifyLoginCache.get().getWechatAppid(),getwechatKey(result.getMessage(),"openid"),getwechatKey(result.getMessage(),"openkey"));
				} else {
					cb.onFail(result.getMessage());
				}
			}
		});
	}

	//微信获取用户信息
	public static void getWechatInfo(Activity activity,final WechatInfoCallBack cb) {
		boolean supportWechat = isSupportWechat();
		if(!supportWechat){
			cb.onFail("unsupport wechat sdk");
			return;
		}
		final WeixinInterface weixinInterface = (WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin");
		weixinInterface.getWXUserInfo(new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				Log.i(tag,"getWechatInfo=========>" +result.getMessage());
				if (result.getStatus() == PluginResult.Status.OK) {
					cb.onSuccess(result.getMessage());
				} else {
					cb.onFail(result.getMessage());
				}
			}
		});
	}


	//QQoauth登陆 获取token
	public static void getQQLoginInfo(Activity activity,final QQLoginCallBack cb) {
		boolean supportqq = isSupportQQ();
		if(!supportqq){
			cb.onFail("unsupport wechat sdk");
			return;
		}
		resultstatus = false;
		final QQInterface qqInterface = (QQInterface) PluginManager.getDefault(null).findPlugin("qq");
		qqInterface.getSnsToken(activity, null, new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				Log.i(tag,"getQQLoginInfo 111 onSucceeded=========>" + result.getMessage());
				if (result.getStatus() == PluginResult.Status.OK) {
					// The raw message is cast to a HashMap whose "TencentSession" entry is a JSON
					// string; the four fields are read from it with getQQKey.
					Map<String,String> map = (Map<String, String>) result.getRawMessage();
					HashMap<String, String> map1 = (HashMap<String, String>) map;
					String tencentSession = map1.get("TencentSession");
					String appid = getQQKey(tencentSession,"app_id");
					String openid = getQQKey(tencentSession,"openid");
					String access_token = getQQKey(tencentSession,"access_token");
					String pf = getQQKey(tencentSession,"pf");
					cb.onSuccess(appid,openid,access_token,pf);
					// Unlike the WeChat flow, the flag is set only after the callback has run.
					resultstatus = true;


				} else {
					Log.i(tag,"WechatAndQQHelper 333qq onFail=========>" + result.getRawMessage());
					cb.onFail(result.getMessage());
				}
			}
		});
	}


//QQ获取用户信息
	public static void getQQInfo(Activity activity,final QQInfoCallBack cb) {
		boolean supportqq = isSupportQQ();
		if(!supportqq){
			cb.onFail("unsupport wechat sdk");
			return;
		}
		final QQInterface qqInterface = (QQInterface) PluginManager.getDefault(null).findPlugin("qq");
		qqInterface.getQQUserInfo(new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (result.getStatus() == PluginResult.Status.OK) {
					Log.i(tag,"getQQInfo=========>" +result.getMessage());
							cb.onSuccess(result.getMessage());
				} else {
					cb.onFail(result.getMessage());
				}
			}
		});
	}

	/**
	 * 微信的回调 String
	 * @param str
	 * @param getkey
	 * @return
	 */
	private static String getwechatKey(String str, String getkey) {
		// Returns the text after the first "=" in the first &-separated part that starts with
		// getkey, or null when no part does. For example, "openid=ab12&openkey=cd34" with
		// "openkey" gives "cd34". Matching is by prefix, so "open" would match the "openid" part.
		// A part without "=" is returned whole, because indexOf gives -1 and the substring starts
		// at 0.
		String tar = "&";
		String[] split = str.split(tar);
		String result = null;
		for (String str2 : split){
			if(str2.startsWith(getkey)){
				result = str2.substring(str2.indexOf("=")+1,str2.length());
				break;
			}
			}
			return result;
	}
	/**
	 * qq的回调 jsonstring
	 * @param str
	 * @param getkey
	 * @return
	 */

	private static String getQQKey(String str, String getkey) {
		// A missing key gives "" from optString, while text that is not valid JSON gives null
		// after the stack trace is printed.
		String result = null;
		try {
			JSONObject obj = new JSONObject(str);
			result = obj.optString(getkey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 *  ********************微信 qq 信息提交***************************
     */

	public static void updateProfileRequest(final WechatUserInfo wechatUserInfo) {
		Map<String ,String > map = new HashMap();
		                map.put("nickname",wechatUserInfo.nickname);
						map.put("avatar_url",wechatUserInfo.headimgurl);
						map.put("gender",wechatUserInfo.sex);
						map.put("city",wechatUserInfo.city);
						map.put("province",wechatUserInfo.province);
						map.put("nation",wechatUserInfo.country);
						map.put("birthday","");
		// The cached avatar and nickname are replaced before the request is sent and again on
		// success, so the cache shows the new values even if the server rejects them.
		AccountManager.getInstance().getUnifyLoginResult().player.image = wechatUserInfo.headimgurl;
		AccountManager.getInstance().getUnifyLoginResult().player.nickname = wechatUserInfo.nickname;
		UnifyLoginRequest.getInstance().accountUpdateProfile(map, new RequestCallback() {
			@Override
			public void onSuccess(int t,Object result) {
				AccountManager.getInstance().getUnifyLoginResult().player.image = wechatUserInfo.headimgurl;
				AccountManager.getInstance().getUnifyLoginResult().player.nickname = wechatUserInfo.nickname;
			}

			@Override
			public void onFail(int errorCode, Object errorMessage) {


			}
		});
	}



//QQ
	public static void updateProfileRequest(QQUserInfo qqUserInfo) {
		Map<String ,String > map = new HashMap();
		map.put("nickname",qqUserInfo.nickname);
		map.put("avatar_url",qqUserInfo.figureurl_qq_2);
		map.put("gender",qqUserInfo.gender);
		map.put("city",qqUserInfo.city);
		map.put("province",qqUserInfo.province);
		// Same fields as the QQ update in WechatAndQQHelper: nation is empty, birthday comes from
		// year, and the server's reply is ignored.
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
	/**
	 * auth sdk 判断SDK微信功能支持版本
	 * @return
	 */
	private static  boolean isSupportWechat(){
		// The presence of the WeChat open SDK class counts as support; a missing class is logged
		// and gives false.
		boolean isSupport = false;
		try {
			Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
			isSupport = true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return isSupport;
	}

	/**
	 * auth sdk 判断SDK QQ功能支持版本
	 * @return
     */

	private static boolean isSupportQQ(){
		// The same check as isSupportWechat, applied to the QQ SDK entry class.
		boolean isSupport = false;
		try {
			Class.forName("com.tencent.tauth.Tencent");
			isSupport = true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return isSupport;
	}


}
