package com.ixlavik.zenvidex.unifylogin.action;

import android.app.Activity;
import android.util.Log;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.QQLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatAndQQstatusCallback;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatLoginCallBack;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;

import java.util.Map;

import org.json.JSONObject;

/**
 * 微信、QQ授权：经由本SDK的 "weixin"、"qq" 插件；插件不存在时返回不支持
 */
public class WechatAndQQHelperOnline {
	private static final String tag = "WechatAndQQHelper";
	private static final String UNSUPPORT = "unsupportWechatAndQQlogin";

	private static boolean resultstatus;

	public static void getResultstatus(final WechatAndQQstatusCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (resultstatus) {
					callback.onSuccess();
				} else {
					callback.onFail();
				}
			}
		}).start();
	}

	//微信Oauth登录 获取token（插件返回json：openid、openkey）
	public static void getWechatLoginInfo(Activity activity, final WechatLoginCallBack cb) {
		resultstatus = false;
		boolean called = invoke("weixin", "login", new Class[]{Activity.class, String.class, PluginResultHandler.class},
				new Object[]{activity, "snsapi_userinfo", new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult result) {
						if (result.getStatus() == PluginResult.Status.OK) {
							resultstatus = true;
							JSONObject json = toJson(result.getMessage());
							cb.onSuccess(UnifyLoginCache.get().getWechatAppid(), json.optString("openid"), json.optString("openkey"));
						} else {
							cb.onFail(result.getMessage());
						}
					}
				}});
		if (!called) {
			cb.onFail(UNSUPPORT);
		}
	}

	//微信获取用户信息
	public static void getWechatInfo(Activity activity, final WechatInfoCallBack cb) {
		boolean called = invoke("weixin", "getWXUserInfo", new Class[]{PluginResultHandler.class},
				new Object[]{new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult result) {
						if (result.getStatus() == PluginResult.Status.OK) {
							cb.onSuccess(result.getMessage());
						} else {
							cb.onFail(result.getMessage());
						}
					}
				}});
		if (!called) {
			cb.onFail(UNSUPPORT);
		}
	}

	//QQoauth登陆 获取token（插件返回Map，"TencentSession"为含app_id、openid、access_token、pf的json）
	public static void getQQLoginInfo(Activity activity, final QQLoginCallBack cb) {
		resultstatus = false;
		boolean called = invoke("qq", "getSnsToken", new Class[]{Activity.class, String.class, PluginResultHandler.class},
				new Object[]{activity, null, new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult result) {
						if (result.getStatus() == PluginResult.Status.OK && result.getRawMessage() instanceof Map) {
							resultstatus = true;
							JSONObject session = toJson(String.valueOf(((Map<?, ?>) result.getRawMessage()).get("TencentSession")));
							cb.onSuccess(session.optString("app_id"), session.optString("openid"),
									session.optString("access_token"), session.optString("pf"));
						} else {
							cb.onFail(result.getMessage());
						}
					}
				}});
		if (!called) {
			cb.onFail(UNSUPPORT);
		}
	}

	//QQ获取用户信息
	public static void getQQInfo(Activity activity, final QQInfoCallBack cb) {
		boolean called = invoke("qq", "getQQUserInfo", new Class[]{PluginResultHandler.class},
				new Object[]{new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult result) {
						if (result.getStatus() == PluginResult.Status.OK) {
							cb.onSuccess(result.getMessage());
						} else {
							cb.onFail(result.getMessage());
						}
					}
				}});
		if (!called) {
			cb.onFail(UNSUPPORT);
		}
	}

	private static boolean invoke(String plugin, String method, Class<?>[] types, Object[] args) {
		PluginInterface target = PluginManager.getDefault(null).findPlugin(plugin);
		if (target == null) {
			Log.i(tag, "no plugin " + plugin);
			return false;
		}
		try {
			target.invoke(method, types, args);
			return true;
		} catch (RuntimeException e) {
			Log.i(tag, plugin + "." + method + " fail: " + e);
			return false;
		}
	}

	private static JSONObject toJson(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
