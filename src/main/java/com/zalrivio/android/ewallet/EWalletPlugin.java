/*
 * Runs a wallet payment flow in which every server call is a Base64 JSON body signed with an MD5
 * over the data and the configured appKey. pay stores the caller's params and result handler, then
 * fetches the user's balance. On success it shows the balance and opens EWalletActivity, which
 * later drives balancePay or eWalletRecharge. Each call builds its body through prepareParams and
 * checks each reply with dataVerify before results reach the handler. The params, resultHandler,
 * orderId and methodId fields are set only by pay and read by every later call, so pay must run
 * first.
 */
package com.zalrivio.android.ewallet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrivio.android.ewallet.bean.UserInfo;
import com.zalrivio.android.ewallet.callback.UserInfoCallback;
import com.zalrivio.android.ewallet.request.BalancePayRequester;
import com.zalrivio.android.ewallet.request.RechargeRequester;
import com.zalrivio.android.ewallet.request.UserInfoRequester;
import com.zalrivio.android.ewallet.ui.EWalletActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenData;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.bean.PaymentMethod;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.Base64;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.DeviceIdUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class EWalletPlugin extends AbstractPaymentPlugin {

	private static final String TAG = "EWalletPlugin";

	/**
	 * Created lazily by getInstance, but onInitialize overwrites it with the object the plugin
	 * framework initialises.
	 */
	private static EWalletPlugin instance;
	/**
	 * A zero-length array used only as the monitor for the double-checked creation in getInstance.
	 */
	private static byte instanceLock[] = new byte[0];
	/**
	 * Stays null until onInitialize runs; getString dereferences it, so any string lookup before
	 * initialisation throws.
	 */
	ResourceManager resourceManager = null;
	PluginResultHandler resultHandler;
	HashMap<String, Object> params;
	/**
	 * One object shared by balancePay and eWalletRecharge; addProperty replaces a key that already
	 * exists, but keys from earlier calls that are not re-added stay in it.
	 */
	JsonObject resultJson = new JsonObject();
	String orderId;
	String methodId;

	private EWalletActivity activity;

	/**
	 * Double-checked creation: the outer null test skips the lock once an instance exists, and the
	 * inner test stops two threads that both passed the outer test from each creating one.
	 */
	public static EWalletPlugin getInstance() {
		long startTime = System.currentTimeMillis();
		if (instance == null)
			synchronized (instanceLock) {
				if (instance == null) {
					instance = new EWalletPlugin();
				}
			}
		LogUtil.d("leaderboard", (new StringBuilder()).append("init UserPlugin take time:")
				.append(System.currentTimeMillis() - startTime).toString());
		return instance;
	}

	/**
	 * Action codes read only by prepareParams; any value other than 1 or 2 falls through to the
	 * balance-pay body builder.
	 */
	private static final int ACTION_USER_INFO    = 1;
	private static final int ACTION_RECHARGE     = 2;
	private static final int ACTION_BALANCE_PAY  = 3;

	public PluginResultHandler getPluginResultHandler() {
		return resultHandler;
	}

	public HashMap<String, Object> getParams() {
		return params;
	}

	public void setEWalletActivity(EWalletActivity eWalletActivity) {
		this.activity = eWalletActivity;
	}

	@Override
	public void pay(HashMap<String, Object> params, PluginResultHandler pluginResultHandler) {
		LogUtil.d(TAG, "start eWalletPay");
		// These fields must be set before getUserInfo, which iterates this.params and would throw
		// on a null map.
		this.params = params;
		this.resultHandler = pluginResultHandler;
		this.orderId = (String) params.get("id");
		this.methodId = (String) params.get("methodid");
		final Activity activity = (Activity) params.get("context");

		// The inner handler runs after getUserInfo has put "balance" into the same params map,
		// which is why the toast can read it; any non-OK result is passed on unchanged to the
		// caller's handler.
		getUserInfo(activity, new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult pluginResult) {
				if (pluginResult.getStatus() == PluginResult.Status.OK) {
					IxlavikToast.show(activity,
							getString("frame_userinfo_balance") + params.get("balance") + getString("zuanshi"));
					activity.startActivity(new Intent(activity, EWalletActivity.class));
				} else {
					pluginResultHandler.onHandlePluginResult(pluginResult);
				}
			}
		}, null);
	}

	/**
	 * Precondition: params is already set by pay. Reply checks run in order: null reply gives
	 * server_busy; a blank sign or data, or data that decodes to nothing, gives server_error; a
	 * Gson failure or null UserInfo gives server_error; only then is the signature checked. On
	 * success the handler gets OK before the optional callback receives the UserInfo.
	 */
	public void getUserInfo(Activity activity, final PluginResultHandler resultHandler, final UserInfoCallback callback) {
		LogUtil.e(TAG, "<---EWalletPlugin getUserInfo");

		for (String key : params.keySet()){
			LogUtil.d(TAG, key + ":" + params.get(key) + "\n");
		}

		LogUtil.e(TAG, "EWalletPlugin getUserInfo--->");

		// A null or empty map means encoding, appKey lookup or signing failed in prepareParams, so
		// no request is sent.
		final HashMap<String, Object> orderParams = prepareParams(ACTION_USER_INFO, params, activity);

		if (null == orderParams || orderParams.size() == 0) {
			if (null != resultHandler) {
				PluginResult resultData = new PluginResult(
						PluginResult.Status.ERROR, getString("server_error"));
				resultHandler.onHandlePluginResult(resultData);
			}
			return;
		}

		UserInfoRequester.getInstance().request(orderParams, new RequestCallback() {

			@Override
			public void onSuccess(Object o) {
				if (o == null) {
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("server_busy")));
					}
					return;
				}

				//验签、解析数据
				MiriRenPayment payment = (MiriRenPayment) o;
				String signData = payment.sign;
				String orderDataBase64 = payment.data;
				// Decoding is skipped for empty data so Base64.decode never sees it; the bytes
				// become text with the platform default charset.
				String orderDataJson = TextUtils.isEmpty(orderDataBase64) ? "" : new String(Base64.decode(orderDataBase64));
				if (signData == null || TextUtils.isEmpty(signData)
						|| orderDataBase64 == null
						|| TextUtils.isEmpty(orderDataBase64)
						|| TextUtils.isEmpty(orderDataJson)) {
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("server_error")));
					}
					return;
				}
				LogUtil.d(TAG, "createOrder response dataBase64:"
						+ orderDataBase64 + "\n dataJson:" + orderDataJson
						+ "\n sign:" + signData);

				UserInfo userInfo = null;
				try {
					userInfo = new Gson().fromJson(orderDataJson,
							UserInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("server_error")));
					}
					return;
				}
				if (userInfo == null) {
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("server_error")));
					}
					return;
				}
				// The signature covers the raw Base64 text, not the decoded JSON, matching how
				// prepareParams signs outgoing data.
				boolean verifyPass = dataVerify(orderDataBase64, signData);
				if (verifyPass) {
					// Writes into the shared params map, so the balance remains visible to later
					// readers of getParams.
					params.put("balance", userInfo.balance);
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.OK, ""));
					}
					if (callback != null) {
						callback.onUserInfo(userInfo);
					}
				} else {
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("wechat_buy_fail")));
					}
				}
			}

			@Override
			public void onFail(ServerError error) {
				if (resultHandler != null) {
					resultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, error.toString()));
				}
			}
		});
	}

	/**
	 * The progress dialog is shown before the request and dismissed on each exit path: failed
	 * parameter preparation, onSuccess and onFail. The body is built from this.params, so the map
	 * passed to pay must hold the balance-pay order fields.
	 */
	public void balancePay(final Activity activity) {
		LogUtil.e(TAG, "<---EWalletPlugin createPreOrder");

		for (String key : params.keySet()){
			LogUtil.d(TAG, key + ":" + params.get(key) + "\n");
		}

		LogUtil.e(TAG, "EWalletPlugin createPreOrder--->");
		final ProgressDialog orderCreateDialog = new ProgressDialog(activity);
		orderCreateDialog.setMessage(getString("wechat_createorder"));
		orderCreateDialog.setCancelable(false);
		orderCreateDialog.setCanceledOnTouchOutside(false);
		orderCreateDialog.show();

		// Uses the shared params map directly, unlike eWalletRecharge, which works on a copy.
		final HashMap<String, Object> orderParams = prepareParams(ACTION_BALANCE_PAY, params, activity);

		if (null == orderParams || orderParams.size() == 0) {
			orderCreateDialog.dismiss();
			if (null != resultHandler) {
				PluginResult resultData = new PluginResult(
						PluginResult.Status.ERROR, getString("server_error"));
				resultHandler.onHandlePluginResult(resultData);
			}
			return;
		}

		BalancePayRequester.getInstance().request(orderParams, new RequestCallback() {

			@Override
			public void onSuccess(Object o) {

				// Any exception from dismiss is swallowed so that the result is still reported.
				try {
					orderCreateDialog.dismiss();
				} catch (Exception e) {
				}

				if (o == null) {
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("server_busy")));
					}
					return;
				}

				//验签、解析数据
				MiriRenPayment payment = (MiriRenPayment)o;
				String signData = payment.sign;
				String orderDataBase64 = payment.data;
				String orderDataJson = TextUtils.isEmpty(orderDataBase64) ? "" : new String(Base64.decode(orderDataBase64));
				if (signData == null || TextUtils.isEmpty(signData)
						|| orderDataBase64 == null
						|| TextUtils.isEmpty(orderDataBase64)
						|| TextUtils.isEmpty(orderDataJson)) {
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("server_error")));
					}
					return;
				}

				MiriRenData miriRenData = null;
				try {
					miriRenData = new Gson().fromJson(orderDataJson,
							MiriRenData.class);
				} catch (Exception e) {
					e.printStackTrace();
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("server_error")));
					}
					return;
				}
				// On a verified reply the order number is added to resultJson and sent with OK;
				// activity is then cast to EWalletActivity, so callers must pass that activity
				// type.
				boolean verifyPass = dataVerify(orderDataBase64, signData);
				if (verifyPass) {
					resultJson.addProperty("order_id", miriRenData.orderNo);
					resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, resultJson));
					((EWalletActivity)activity).balancePaySuccess(getString("tips_purchase_ok"));
				} else {
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("server_error")));
					}
					return;
				}
			}

			@Override
			public void onFail(ServerError error) {
				try {
					orderCreateDialog.dismiss();
				} catch (Exception e) {
				}
				if (resultHandler != null) {
					resultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, error.toString()));
				}
			}
		});
	}

	/**
	 * Copies the shared params into pMap, so payMethod and productId are added only to the copy
	 * and params stays unchanged. For example, payMethod 1001 and productId 6 go into the request
	 * body as the strings "1001" and "6".
	 */
	public void eWalletRecharge(final Activity activity, int payMethod, int productId) {
		LogUtil.e(TAG, "<---EWalletPlugin createPreOrder");

		for (String key : params.keySet()){
			LogUtil.d(TAG, key + ":" + params.get(key) + "\n");
		}

		LogUtil.e(TAG, "EWalletPlugin createPreOrder--->");
		final ProgressDialog orderCreateDialog = new ProgressDialog(activity);
		orderCreateDialog.setMessage(getString("wechat_createorder"));
		orderCreateDialog.setCancelable(false);
		orderCreateDialog.setCanceledOnTouchOutside(false);
		orderCreateDialog.show();

		HashMap<String, Object> pMap = new HashMap<String, Object>();
		pMap.putAll(params);
		pMap.put("payMethod", String.valueOf(payMethod));
		pMap.put("productId", String.valueOf(productId));
		// The copy pMap feeds the request body, but the result fields added later still read
		// extraInfo and serverId from the shared params.
		final HashMap<String, Object> orderParams = prepareParams(ACTION_RECHARGE, pMap, activity);

		if (null == orderParams || orderParams.size() == 0) {
			orderCreateDialog.dismiss();
			if (null != resultHandler) {
				PluginResult resultData = new PluginResult(
						PluginResult.Status.ERROR, getString("server_error"));
				resultHandler.onHandlePluginResult(resultData);
			}
			return;
		}

		RechargeRequester.getInstance().request(orderParams, new RequestCallback() {

			@Override
			public void onSuccess(Object o) {

				try {
					orderCreateDialog.dismiss();
				} catch (Exception e) {
				}

				if (o == null) {
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("server_busy")));
					}
					return;
				}

				//验签、解析数据
				MiriRenPayment payment = (MiriRenPayment) o;
				String signData = payment.sign;
				String orderDataBase64 = payment.data;
				String orderDataJson = TextUtils.isEmpty(orderDataBase64) ? "" : new String(Base64.decode(orderDataBase64));
				if (signData == null || TextUtils.isEmpty(signData)
						|| orderDataBase64 == null
						|| TextUtils.isEmpty(orderDataBase64)
						|| TextUtils.isEmpty(orderDataJson)) {
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("server_error")));
					}
					return;
				}

				MiriRenData miriRenData = null;
				try {
					miriRenData = new Gson().fromJson(orderDataJson,
							MiriRenData.class);
				} catch (Exception e) {
					e.printStackTrace();
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("server_error")));
					}
					return;
				}
				boolean verifyPass = dataVerify(orderDataBase64, signData);
				if (verifyPass) {
					// Only when the cached config value game_type is "1" are extral_info and
					// server_id copied from params into the result.
					if ("1".equals(IdsZenvidexCache.get()
							.getConfig("game_type"))) {
						resultJson.addProperty("extral_info",
								(String) params.get("extraInfo"));
						resultJson.addProperty("server_id",
								(String) params.get("serverId"));
					}
					resultJson.addProperty("product_id",
							miriRenData.productId);
					resultJson.addProperty("product_name",
							miriRenData.productName);
					resultJson.addProperty("price", miriRenData.totalPrice);
					resultJson.addProperty("order_id", miriRenData.orderNo);
					resultJson.addProperty("method_id", payMethod);
					// The full decoded reply JSON is passed on as dataJsonStr, together with the
					// deepLink from the reply's payInfo.
					resultJson.addProperty("dataJsonStr", orderDataJson);
					resultJson.addProperty("deepLink", miriRenData.payInfo.deepLink);
					// Reports CREATED_ORDER rather than OK: this call only creates the order and
					// hands its details to the handler.
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.CREATED_ORDER,
								resultJson));
					}

					// payMethod 1001 reports one create-order event constant and any other value
					// reports the other, both tagged with the orderId and methodId saved by pay.
					if (payMethod == 1001) {
						Count.onActionReportEventOne(orderId, Count.DSKY_SDK_EWALLET_WX_PAY_CREATE_ORDER, methodId);
					} else {
						Count.onActionReportEventOne(orderId, Count.DSKY_SDK_EWALLET_ALIPAY_PAY_CREATE_ORDER, methodId);
					}
				} else {
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("server_error")));
					}
					return;
				}
			}

			@Override
			public void onFail(ServerError error) {
				try {
					orderCreateDialog.dismiss();
				} catch (Exception e) {
				}
				if (resultHandler != null) {
					resultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, error.toString()));
				}
			}
		});
	}

	/**
	 * Recomputes the signature as the uppercase MD5 of data followed by appKey and compares it
	 * exactly, case included, with sign. For example, data "abc" with appKey "k" gives MD5("abck")
	 * in uppercase hex. It returns false when appKey is missing or blank, and when any step
	 * throws, including a null sign reaching equals.
	 */
	final boolean dataVerify(String data, String sign) {
		String appKey = "";
		String temp = "";
		try {
			appKey = IdsZenvidexCache.get().getConfig("appKey");
			LogUtil.d(TAG, "orderCreateDataVerify sign verify start");
			if (appKey == null || TextUtils.isEmpty(appKey)) {
				return false;
			}
			temp = new StringBuilder().append(data).append(appKey).toString();
			LogUtil.d(TAG, "orderCreateDataVerify data:" + data);
			String localSign = Utils.md5(temp).toUpperCase();
			LogUtil.d(TAG, "orderCreateDataVerify data md5:" + localSign);
			if (temp == null || TextUtils.isEmpty(temp) || localSign == null
					|| TextUtils.isEmpty(localSign)
					|| !sign.equals(localSign)) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d(TAG, "orderCreateDataVerify signVerify exception:"
					+ e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Builds the JSON body for the action, Base64-encodes its UTF-8 bytes and signs the result,
	 * then returns a map of data, sign and signType. It returns null whenever encoding, the appKey
	 * lookup or signing fails, and callers treat null or empty as server_error without sending
	 * anything.
	 */
	private HashMap<String, Object> prepareParams(int action, HashMap<String, Object> params, Activity activity) {

		JsonObject orderData = null;
		if (action == ACTION_USER_INFO)
			orderData = initGetUserInfoParams(params, activity);
		else if (action == ACTION_RECHARGE)
			orderData = initEWalletRechargeParams(params, activity);
		else
			orderData = initBalancePayParams(params, activity);

		// 获取base64编码后的字符串
		String data = "";
		try {
			data = Base64.encode(orderData.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		if (data == null || TextUtils.isEmpty(data)) {
			return null;
		}

		// MD5签名
		String appKey = IdsZenvidexCache.get().getConfig("appKey");
		if (appKey == null || TextUtils.isEmpty(appKey)) {
			return null;
		}
		LogUtil.d(TAG, "appKey loaded");

		// The MD5 is taken over the Base64 text before URL-encoding, so the receiver must
		// URL-decode data before checking it. URL-encoding the uppercase hex digest leaves it
		// unchanged, because it holds only 0-9 and A-F.
		String temp = data + appKey;
		String sign = "";
		try {
			sign = URLEncoder.encode(Utils.md5(temp.toString().getBytes("UTF-8")).toUpperCase(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (sign == null || TextUtils.isEmpty(sign)) {
			return null;
		}
		LogUtil.d(TAG, "===> createOrder data:" + data
				+ "\n sign:" + sign);

		// 组成最终提交的参数
		HashMap<String, Object> orderParams = new HashMap<String, Object>();
		try {
			// Base64 text can contain '+', '/' and '=', which URLEncoder turns into %2B, %2F and
			// %3D so they survive a form-encoded request.
			orderParams.put("data", URLEncoder.encode(data,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		orderParams.put("sign", sign);
		orderParams.put("signType", "MD5");
		return orderParams;
	}

	private JsonObject initGetUserInfoParams(HashMap<String, Object> params, Activity activity) {

		LogUtil.d(TAG, "EWalletPlugin getUserInfoParams");

		// appId and uid come from the shared cache, not from the caller's params; the params and
		// activity arguments are unused here.
		String appid = (String) IdsZenvidexCache.get().get("appId");
		String uid = (String) IdsZenvidexCache.get().get("uid");

		JsonObject json = new JsonObject();
		json.addProperty("appId", appid);
		json.addProperty("uid", uid);
		return json;
	}

	private JsonObject initEWalletRechargeParams(HashMap<String, Object> params, Activity activity) {

		LogUtil.d(TAG, "EWalletPlugin eWalletRechargeParams");

		String appid = (String) IdsZenvidexCache.get().get("appId");
		String uid = (String) IdsZenvidexCache.get().get("uid");
		String channel_id = (String) IdsZenvidexCache.get().get("channel_id");

		// productId and payMethod are the strings that eWalletRecharge put into its copied map;
		// outOrderNo comes from the caller's original params.
		String productId = (String)params.get("productId");
		String payMethod = (String)params.get("payMethod");
		String outOrderNo = (String)params.get("outOrderNo");

		JsonObject json = new JsonObject();
		json.addProperty("appId", appid);
		json.addProperty("uid", uid);
		json.addProperty("channelId", channel_id);
		json.addProperty("productId", productId);
		json.addProperty("payMethod", payMethod);
		json.addProperty("outOrderNo", outOrderNo);
		return json;
	}

	private JsonObject initBalancePayParams(HashMap<String, Object> params, Activity activity) {
		LogUtil.d(TAG, "initCreateOrderParams");
		String appid = (String) IdsZenvidexCache.get().get("appId");
		String uid = (String) IdsZenvidexCache.get().get("uid");
		String channel_id = (String) IdsZenvidexCache.get().get("channel_id");
		String deviceName = (String) IdsZenvidexCache.get().get("deviceName");
		String appversion = ContextUtil.getVersionName(activity);
		String sdkversion = IdsZenvidexCache.get().getSdkVersion();
		String imei = ContextUtil.getIMEI(activity);
		String imsi = ContextUtil.getIMSI(activity);
		String uuid = DeviceIdUtil.getUdid(activity);
		String netType = ContextUtil.getNetworkType(activity);
		String android_version = Build.VERSION.RELEASE;
		String simType = ContextUtil.getSimTypeStr(activity);

		LogUtil.d(TAG, "createDskyOrderBeforePaid params:\nappid:" + appid
				+ "\nuid:" + uid + "\nappVersion:" + appversion
				+ "\nsdkVersion:" + sdkversion + "\nimei:" + imei
				+ "\nimsi:" + imsi + "\nudid:" + uuid + "\nchannelId:"
				+ channel_id + "\nosVersion:" + android_version
				+ "\ndeviceName:" + deviceName + "\nsimType:" + simType
				+ "\nnetType:" + netType);

		String outOrderNo = (String)params.get("outOrderNo");
		String productId = (String)params.get("productId");
		// These casts unbox the values, so quantity must be stored as an Integer and price as a
		// Float; a missing key throws NullPointerException, and another boxed type throws
		// ClassCastException.
		int qty = (Integer)params.get("quantity");
		float price = (Float)params.get("price");
		// Balance pay always sends this fixed payMethod, whatever the caller supplied.
		String payMethod = "1009";
		String extraInfo = (String)params.get("extraInfo");
		String callbackUrl = (String)params.get("callbackUrl");
		String productName = (String)params.get("productName");

		// A non-positive quantity is raised to one, so 0 and -3 are both sent as 1.
		if (qty <= 0) {
			qty = 1;
		}
		JsonObject json = new JsonObject();
		json.addProperty("appId", appid);
		json.addProperty("uid", uid);
		json.addProperty("appVersion", appversion);
		json.addProperty("sdkVersion", sdkversion);
		json.addProperty("imei", imei);
		json.addProperty("imsi", imsi);
		json.addProperty("udid", uuid);
		json.addProperty("channelId", channel_id);
		json.addProperty("osVersion", android_version);
		json.addProperty("deviceName", deviceName);
		json.addProperty("telOper", simType);
		json.addProperty("netType", netType);
		json.addProperty("outOrderNo", outOrderNo);
		json.addProperty("productId", productId);
		json.addProperty("quantity", qty);
		json.addProperty("price", price);
		json.addProperty("payMethod", payMethod);
		json.addProperty("extraInfo", extraInfo);
		json.addProperty("callbackUrl", callbackUrl);
		json.addProperty("productName", productName);

		HashMap<String, Object> extraParamsMap = new HashMap<String, Object>();
		for (int i = 0; i < extraParamsMap.size(); i++) {
			for (String k : extraParamsMap.keySet()) {
				json.addProperty(k, (String) extraParamsMap.get(k));

			}
		}
		return json;
	}

	/**
	 * Sends CANCEL to the handler saved by the last pay call; it does nothing if pay has never
	 * run.
	 */
	public void cancelPay() {
		if (resultHandler != null) {
			PluginResult resultData = new PluginResult(PluginResult.Status.CANCEL);
			resultHandler.onHandlePluginResult(resultData);
		}
	}

	@Override
	protected void onInitialize(Context context) {
		LogUtil.d(TAG, "onInitialize");
		// Makes getInstance return this framework-created object, whose resourceManager is set
		// below, instead of creating a separate, uninitialised instance.
		instance = this;
		this.resourceManager = new ResourceManager(context);
		// Registers the string resource file and commits it; the lookups in getString read from
		// this manager.
		this.resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		this.resourceManager.commit();
	}

	@Override
	public void onCreate(Activity activity, Bundle bundle) {
		super.onCreate(activity, bundle);
		LogUtil.d(TAG, "onCreate");
	}

	/**
	 * Returns null for a null or empty key without touching resourceManager; any other key needs
	 * onInitialize to have run first.
	 */
	public String getString(String key) {
		if (!TextUtils.isEmpty(key))
			return this.resourceManager.getString(key);
		else
			return null;
	}

	/**
	 * Returns the same constant for every payment method, ignoring the argument.
	 */
	@Override
	public int getCreateOrderPoint(PaymentMethod paymentMethod) {
		return 4;
	}
	
	@Override
	public boolean isEnabled(){
		return true;
	}
}
