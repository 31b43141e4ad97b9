/*
 * Runs a WeChat in-app payment as a plugin. onInitialize loads string resources and registers an
 * IWXAPI with the cached WeChat app id. pay then checks that WeChat is installed and that the API
 * exists before it asks the server for an order. The request carries Base64 JSON of app, user,
 * device and product details, signed as the uppercased MD5 of that text plus appKey. The reply is
 * checked by the same rule before its pay info is sent to WeChat. The callback activity later
 * hands WeChat's intent to wxPayCallBackOnCreate or wxPayCallBackOnNewIntent, and
 * PayResponseHandler reads this object's per-call fields, which each pay call overwrites.
 */
package com.zalrivio.android.wechat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenData;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.bean.PaymentMethod;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.internal.PluginListener;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.utils.Base64;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.DeviceIdUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * WeChat payment plugin
 */
public class WeChatPlugin extends AbstractPaymentPlugin implements
		PluginListener {
	/**
	 * shared plugin instance
	 */
	private static WeChatPlugin instance = null;
	/**
	 * Monitor for getInstance's double-checked creation; the empty array serves only as a lock
	 * object.
	 */
	private static byte[] lock = new byte[0];
	/**
	 * Context of the latest pay call, used for the dialog and toasts here and by
	 * PayResponseHandler.
	 */
	Activity activity;
	String logTag = WeChatPlugin.class.getName();
	/**
	 * Receives every outcome of the latest pay call and is replaced on each pay. Each report is
	 * skipped while it is null.
	 */
	PluginResultHandler resultHandler = null;

	ResourceManager resourceManager = null;
	private String productName = "";
	/**
	 * order info of the created order
	 */
	JsonObject createdOrderInfo = new JsonObject();
	/**
	 * Order number from the verified server reply. It is set just before WeChat is called, and
	 * PayResponseHandler returns it as the OK result.
	 */
	String orderId = null;
	private String methodId = null;

	/**
	 * Only onInitialize sets this, and only when wxAppId is configured; pay stops with an error
	 * while it is null.
	 */
	private IWXAPI wxApi = null;
	private String wxAppId = null;
	/**
	 * Callback activity that delivered WeChat's intent; PayResponseHandler finishes it after each
	 * response.
	 */
	Activity payActivity = null;
	private IWXAPIEventHandler eventHandler = new PayResponseHandler(this);

	/**
	 * Created in wxPayCallBackOnCreate and reused by wxPayCallBackOnNewIntent, so the create call
	 * must come first.
	 */
	private IWXAPI callbackApi;

	/**
	 * @return plugin instance
	 */
	public static WeChatPlugin getInstance() {
		long c = System.currentTimeMillis();
		// The second check inside the lock means two threads that both pass the first check still
		// create only one plugin. onInitialize may also fill this field with the instance the
		// framework created.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new WeChatPlugin();
				}
			}
		}
		return instance;
	}

	/**
	 * tencent wechat payment
	 * 
	 * @param params
	 *            note : the map key is defined as following
	 * @param params
	 *            Activity context
	 * @param params
	 *            String serverId
	 * @param params
	 *            String outOrderNo
	 * @param params
	 *            String productId
	 * @param params
	 *            String extraInfo extral info
	 * @param params
	 *            Integer quantity
	 * @param params
	 *            Float price price of product
	 * @param params
	 *            String payMethod
	 * @param params
	 *            String callbackUrl : API callback url
	 * @param handler
	 *            callback handler
	 */
	@Override
	public void pay(HashMap<String, Object> params, PluginResultHandler handler) {
		// Every entry of params is logged before anything is validated.
		LogUtil.e(logTag, "<---微信支付 params");
		for (String key : params.keySet()) {
			LogUtil.d(logTag, key + ":" + params.get(key) + "\n");
		}
		LogUtil.e(logTag, "微信支付 params:--->");
		resultHandler = handler;

		productName = (String) params.get("productName");

		activity = (Activity) params.get("context");
		methodId = (String) params.get("methodid");
		// The installed check runs before the wxApi check, so a device without WeChat gets the
		// not-installed error even when no app id was configured.
		if (!isWechatAvilible()) {
			Toast.makeText(activity, "您没有安装微信，无法进行支付", Toast.LENGTH_SHORT).show();
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR, "没有安装微信"));
			}
			return;
		}
		if (wxApi == null) {
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR, "微信参数有误"));
			}
			return;
		}
		createPreOrder(params);
	}

	private void createPreOrder(HashMap<String, Object> params) {
		final Activity activity = (Activity) params.get("context");
		// Modal progress dialog that back presses and outside touches cannot close. It is
		// dismissed when the params step fails or when either server callback runs.
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(getString("wechat_createorder"));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		HashMap<String, Object> prepareCreateOrderParams = prepareCreateOrderParams(
				params, activity);
		// A null map means encoding or signing failed, and it is reported here as server_error. An
		// empty map means initCreateOrderParams has already reported pay_params_error, so only the
		// dialog is closed.
		if (prepareCreateOrderParams == null
				|| prepareCreateOrderParams.size() == 0) {
			dialog.dismiss();
			if (resultHandler != null && prepareCreateOrderParams == null) {
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR, getString("server_error")));
			}
			return;
		}
		OrderRequest.reset();
		// The server reply is handled asynchronously below. Every path reports to resultHandler,
		// except a non-null reply that is not a MiriRenPayment, which ends the flow silently.
		OrderRequest.send(prepareCreateOrderParams, new RequestCallback() {

			@Override
			public void onSuccess(Object object) {
				LogUtil.d(logTag, logTag + "orderCreate onSuccess");
				try {
					// The dismiss call is wrapped so that an exception from it, such as one raised
					// when the activity's window is gone, does not abort handling of the reply.
					dialog.dismiss();
				} catch (Exception e) {

				}
				String rspStr = (String) IdsZenvidexCache.get().get(
						"response_string");
				LogUtil.d(logTag, "createOrder success response string:"
						+ rspStr);

				if (object != null) {
					MiriRenPayment response = null;
					if (object instanceof MiriRenPayment)
						response = (MiriRenPayment) object;
					else
						return;

					String sign = response.sign;
					String dataBase64 = response.data;
					// Decoding uses the platform default charset. An empty data field yields an
					// empty string, so the check below rejects it.
					String dataJson = TextUtils.isEmpty(dataBase64) ? "" : new String(Base64.decode(dataBase64));
					// A reply that lacks a sign, data or decoded JSON is rejected before any
					// parsing.
					if (sign == null || TextUtils.isEmpty(sign)
							|| dataBase64 == null
							|| TextUtils.isEmpty(dataBase64)
							|| dataJson == null || TextUtils.isEmpty(dataJson)) {
						if (resultHandler != null) {
							resultHandler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR,
									getString("server_error")));
						}
						return;
					}
					LogUtil.d(logTag, "createOrder response dataBase64:"
							+ dataBase64 + "\n dataJson:" + dataJson + "\n sign:"
							+ sign);
					Gson gson = new Gson();
					MiriRenData dataResponseJsonBean = null;
					try {
						dataResponseJsonBean = gson.fromJson(dataJson,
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
					// A reply that parses but has no payInfo cannot build a WeChat request, so it
					// ends with server_error.
					if (dataResponseJsonBean == null
							|| dataResponseJsonBean.payInfo == null) {
						if (resultHandler != null) {
							resultHandler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR,
									getString("server_error")));
						}
						return;
					}
					// The signature is checked against the Base64 text as received, matching how
					// the request's sign was built from Base64 data. A mismatch ends the payment
					// with server_error.
					if (!dataVerify(dataBase64, sign)) {

						if (resultHandler != null) {
							resultHandler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR,
									getString("server_error")));
						}
						return;
					}

					// Writes the server's order number back into the caller's params map.
					params.put("order.id", dataResponseJsonBean.orderNo);
					// When the cached game_type config is "1", the caller first gets a
					// CREATED_ORDER result carrying extraInfo, serverId and the order number, and
					// the WeChat request still follows. The shared createdOrderInfo keeps its keys
					// across orders, and each order overwrites their values.
					if ("1".equals(IdsZenvidexCache.get().getConfig("game_type"))) {
						createdOrderInfo.addProperty("extral_info",
								(String) params.get("extraInfo"));
						createdOrderInfo.addProperty("server_id",
								(String) params.get("serverId"));
						createdOrderInfo.addProperty("order_id",
								dataResponseJsonBean.orderNo);
						if (resultHandler != null) {
							resultHandler
									.onHandlePluginResult(new PluginResult(
											PluginResult.Status.CREATED_ORDER,
											createdOrderInfo));
						}
					}

					// orderId must be set before the WeChat request, because PayResponseHandler
					// returns it on success.
					orderId = dataResponseJsonBean.orderNo;
					startWXPay(dataResponseJsonBean);

				} else {
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR,
								getString("server_busy")));
					}
				}
			}

			@Override
			public void onFail(ServerError error) {
				try {
					dialog.dismiss();
				} catch (Exception e) {

				}
				// Server error code 2 is reported as OK with the text already_paid. Every other
				// failure passes the error's text with ERROR.
				if (error.err_code == 2)
				{
					PluginResult result = new PluginResult(
							PluginResult.Status.OK, "already_paid");
					if (resultHandler != null)
						resultHandler.onHandlePluginResult(result);
					return;
				}
				if (resultHandler != null) {
					resultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR, error.toString()));
				}
			}
		});

	}

	/**
	 * Sends the pay request built from the server's pay info to the WeChat client.
	 */
	final void startWXPay(MiriRenData data) {
		LogUtil.d(
				logTag,
				"appid=" + data.payInfo.appid + ",partnerid="
						+ data.payInfo.partnerid + ",prepayid="
						+ data.payInfo.prepayid + ",noncestr="
						+ data.payInfo.noncestr + ",timestamp="
						+ data.payInfo.timestamp + ",packagevalue="
						+ data.payInfo.packagevalue + ",sign="
						+ data.payInfo.sign);

		Log.e(logTag, "appid=" + data.payInfo.appid + ",partnerid="
				+ data.payInfo.partnerid + ",prepayid=" + data.payInfo.prepayid
				+ ",noncestr=" + data.payInfo.noncestr + ",timestamp="
				+ data.payInfo.timestamp + ",packagevalue="
				+ data.payInfo.packagevalue + ",sign=" + data.payInfo.sign);
		// Copies the WeChat pay fields from the server's payInfo unchanged; the sign is passed
		// through as given rather than computed here.
		PayReq req = new PayReq();

		req.appId = data.payInfo.appid;
		req.partnerId = data.payInfo.partnerid;
		req.prepayId = data.payInfo.prepayid;
		req.nonceStr = data.payInfo.noncestr;
		req.timeStamp = data.payInfo.timestamp;
		req.packageValue = data.payInfo.packagevalue;

		req.sign = data.payInfo.sign;

		// Hands off to the WeChat app. The outcome arrives later through the callback activity and
		// PayResponseHandler, not as a return value.
		wxApi.sendReq(req);
	}

	/*
	 * 验证 sign 与 数据data 的关联性
	 */
	final boolean dataVerify(String dataBase64, String sign) {

		String data = dataBase64;

		try {
			// 验证data+appkey md5 是否于 sign一致
			String appKey = IdsZenvidexCache.get().getConfig("appKey");
			// With no appKey configured, every reply fails verification.
			if (appKey == null || TextUtils.isEmpty(appKey)) {

				return false;
			}

			// Example: data "abc" with appKey "k" is hashed as "abck", and the uppercased digest
			// must equal sign exactly, since equals is case-sensitive.
			String dataAPPkey = data + appKey;
			String dataAPPkeyMD5 = Utils.md5(dataAPPkey);
			dataAPPkeyMD5 = dataAPPkeyMD5.toUpperCase();
			LogUtil.d(logTag, "orderCreateDataVerify data md5:" + dataAPPkeyMD5);
			if (dataAPPkey == null || TextUtils.isEmpty(dataAPPkey)
					|| dataAPPkeyMD5 == null
					|| TextUtils.isEmpty(dataAPPkeyMD5)
					|| !sign.equals(dataAPPkeyMD5)) {

				return false;
			}

			return true;

		} catch (Exception e) {
			// Any exception during hashing or comparison counts as a failed check and does not
			// propagate.
			e.printStackTrace();
			LogUtil.d(logTag, "orderCreateDataVerify signVerify exception:"
					+ e.getMessage());

			return false;
		}
	}

	/*
	 * 
	 * 构造data
	 */
	private HashMap<String, Object> prepareCreateOrderParams(
			HashMap<String, Object> params, Activity activity) {

		// A null JSON object means initCreateOrderParams has already reported pay_params_error.
		// The empty map tells createPreOrder to stop without sending a second error.
		JsonObject jsonParams = initCreateOrderParams(params, activity);
		if (jsonParams == null) {
			return new HashMap<String, Object>();
		}
		String data = "";
		try {

			// The JSON is turned into UTF-8 bytes and then Base64 text, and that text is what gets
			// signed.
			data = Base64.encode(jsonParams.toString().getBytes("UTF-8"));

		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
			return null;
		}
		if (data == null || TextUtils.isEmpty(data)) {

			return null;
		}

		/*
		 * 获取appKey SIGN算法 sign = md5(data+appKey).toUpperCase()
		 */
		String appKey = IdsZenvidexCache.get().getConfig("appKey");
		if (appKey == null || TextUtils.isEmpty(appKey)) {

			return null;
		}

		String dataAppKey = data + appKey;
		String md5 = null;
		String urlEncode = null;
		try {
			// The Base64 text is signed, not the JSON. The sign is the uppercased MD5 of data
			// followed by appKey, the same rule dataVerify applies to replies.
			md5 = Utils.md5(dataAppKey.toString().getBytes("UTF-8"));
			md5 = md5.toUpperCase();
			urlEncode = URLEncoder.encode(md5, "UTF-8");
		} catch (Exception e) {

			e.printStackTrace();

			return null;
		}
		if (urlEncode == null || TextUtils.isEmpty(urlEncode)) {

			return null;
		}

		LogUtil.d(logTag, "===> createOrder data:" + data + "\n sign:" + urlEncode);
		/*
		 * 构造参数
		 */
		HashMap<String, Object> rst = new HashMap<String, Object>();
		try {
			// The signature covers the Base64 text before URL encoding; only the transmitted value
			// is encoded.
			rst.put("data",
					URLEncoder
							.encode(data, "UTF-8"));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
			return null;
		}
		rst.put("sign", urlEncode);
		rst.put("signType", "MD5");
		return rst;

	}

	private JsonObject initCreateOrderParams(HashMap<String, Object> params,
			Activity activity) {
		LogUtil.d(logTag, "WechatPayPlugin initCreateOrderParams");

		// App id, uid, channel id and device name come from the shared cache. OS version and
		// operator come from params. App version, IMEI, IMSI, UDID and network type come from the
		// activity.
		String appId = (String) IdsZenvidexCache.get().get("appId");
		String uid = (String) IdsZenvidexCache.get().get("uid");
		String appVersion = ContextUtil.getVersionName(activity);
		String sdkVersion = IdsZenvidexCache.get().getSdkVersion();

		String imei = ContextUtil.getIMEI(activity);
		String imsi = ContextUtil.getIMSI(activity);

		String udid = DeviceIdUtil.getUdid(activity);

		String channelId = (String) IdsZenvidexCache.get().get("channel_id");

		String osVersion = (String) params.get("osVersion");
		String deviceName = (String) IdsZenvidexCache.get().get("deviceName");
		String telOper = (String) params.get("telOper");
		String netType = ContextUtil.getNetworkType(activity);

		String outOrderNo = (String) params.get("outOrderNo");
		String productId = (String) params.get("productId");
		// quantity and price must be present as Integer and Float, because unboxing a missing
		// value throws NullPointerException.
		int quantity = (Integer) params.get("quantity");
		float price = (Float) params.get("price");

		String payMethod = (String) params.get("payMethod");
		String extraInfo = (String) params.get("extraInfo");
		String callbackUrl = (String) params.get("callbackUrl");
		// Example: a payMethod of "" or "-1" becomes "1001", and a quantity of 0 or -3 becomes 1.
		if (TextUtils.isEmpty(payMethod) || "-1".equals(payMethod)) {

			payMethod = "1001";
		}

		if (quantity <= 0) {
			quantity = 1;
		}
		// If any required value is null or empty, pay_params_error is reported and null is
		// returned. payMethod cannot be empty here after the default above.
		if (outOrderNo == null || TextUtils.isEmpty(outOrderNo) || appId == null
				|| TextUtils.isEmpty(appId) || uid == null
				|| TextUtils.isEmpty(uid) || channelId == null
				|| TextUtils.isEmpty(channelId) || productId == null
				|| TextUtils.isEmpty(productId) || payMethod == null
				|| TextUtils.isEmpty(payMethod)) {
			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR,
						getString("pay_params_error")));
			}
			return null;
		}
		// Optional values such as osVersion, extraInfo or callbackUrl may be null, and Gson's
		// addProperty stores them as JSON null.
		JsonObject jsonParams = new JsonObject();
		jsonParams.addProperty("appId", appId);
		jsonParams.addProperty("uid", uid);
		jsonParams.addProperty("appVersion", appVersion);
		jsonParams.addProperty("sdkVersion", sdkVersion);

		jsonParams.addProperty("imei", imei);
		jsonParams.addProperty("imsi", imsi);

		jsonParams.addProperty("udid", udid);
		jsonParams.addProperty("channelId", channelId);
		jsonParams.addProperty("osVersion", osVersion);
		jsonParams.addProperty("deviceName", deviceName);
		jsonParams.addProperty("telOper", telOper);
		jsonParams.addProperty("netType", netType);

		jsonParams.addProperty("outOrderNo", outOrderNo);
		jsonParams.addProperty("productId", productId);
		jsonParams.addProperty("quantity", quantity);
		jsonParams.addProperty("price", price);
		jsonParams.addProperty("payMethod", payMethod);
		jsonParams.addProperty("extraInfo", extraInfo);
		jsonParams.addProperty("callbackUrl", callbackUrl);
		// productName comes from the field that pay set, not from params.
		jsonParams.addProperty("productName", productName);
		return jsonParams;
	}

	/**
	 * Looks up a string resource by key. It returns null for an empty key and needs onInitialize
	 * to have created resourceManager.
	 */
	public String getString(String string) {
		if (!TextUtils.isEmpty(string))
			return resourceManager.getString(string);
		return null;
	}

	@Override
	protected void onInitialize(Context context) {
		resourceManager = new ResourceManager(context);
		resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		resourceManager.commit();

		// Without a wxAppId, initialization stops before wxApi or instance is set, so later pay
		// calls fail with an error.
		wxAppId = (String) IdsZenvidexCache.get(context).get("wxAppId");
		if (wxAppId == null) {
			LogUtil.e(logTag,
					"wxAppId=null，请检查，否则将影响微信支付，没有微信支付请忽略");
			return;
		}
		wxApi = WXAPIFactory.createWXAPI(context, wxAppId);
		wxApi.registerApp(wxAppId);
		// The first initialized plugin becomes the shared instance, unless getInstance has already
		// created one.
		if (instance == null) {
			instance = this;
		}
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean shouldFilter(HashMap<String, Object> params) {

		// This payment method is filtered out when the server cannot be reached or WeChat is not
		// installed.
		return !ContextUtil.isServerReachable(IdsZenvidexCache.get()
				.getApplicationContext()) || !isWechatAvilible();
	}

	public boolean isWechatAvilible() {
		// Installation is detected by the WeChat package name through ContextUtil.
		boolean aviles = ContextUtil.isAvilible(
				IdsZenvidexCache.get().getApplicationContext(), "com.tencent.mm");
		LogUtil.i(logTag, "isWechatAvilible" + aviles);
		return aviles;
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);

	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
	}

	@Override
	public int getCreateOrderPoint(PaymentMethod method) {
		// Returns the same value for every payment method.
		return 4;
	}

	/**
	 * Called when the callback activity is created. It records the activity so it can be closed,
	 * builds the callback API with the cached wxAppId, and passes the intent to
	 * PayResponseHandler.
	 */
	public void wxPayCallBackOnCreate(Activity activity, Intent intent) {
		payActivity = activity;

		callbackApi = WXAPIFactory.createWXAPI(activity,
				(String) IdsZenvidexCache.get(activity).get("wxAppId"));
		callbackApi.handleIntent(intent, eventHandler);

	}

	public void wxPayCallBackOnNewIntent(Activity activity, Intent intent) {
		payActivity = activity;

		// Replaces the activity's intent so later getIntent calls see the new one. It then reuses
		// callbackApi, which must already exist from wxPayCallBackOnCreate.
		activity.setIntent(intent);
		callbackApi.handleIntent(intent, eventHandler);

	}
}
