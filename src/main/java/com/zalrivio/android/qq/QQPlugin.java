/*
 * Runs a QQ wallet payment as a plugin. pay checks that the QQ app is installed and supports
 * payment. createPreOrder then sends a Base64-encoded, MD5-signed order request through
 * OrderCreatorH5, and on a verified response startQQPay passes the returned payInfo to the QQ
 * open-pay SDK. The QQ result comes back through onQQPayCallBack, which reports it with the
 * orderId saved when the order was created. onInitialize must run first, since it creates the
 * ResourceManager behind getString and the IOpenApi that pay requires; per-payment state lives in
 * fields that each pay call replaces.
 */
package com.zalrivio.android.qq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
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
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.utils.Base64;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.DeviceIdUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.Utils;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class QQPlugin extends AbstractPaymentPlugin implements PluginListener {

	String TAG = "com.zalrivio.android.qq.QQPlugin";
	PluginResultHandler mCallback = null;
	ResourceManager mResourceManager = null;
	private Activity context;
	private String productName = "";
	
	/**
	 * Reused across orders; addProperty replaces members of the same name, so each CREATED_ORDER
	 * report overwrites the previous values rather than adding to them.
	 */
	JsonObject resultObj = new JsonObject();
	/**
	 * Set from the server's orderNo just before QQ is launched, and sent as the payload of a
	 * successful onQQPayCallBack.
	 */
	String orderId = null;
	private String methodID = null;
	/**
	 * 向腾讯提供的 IOpenApi
	 */
	private IOpenApi openApi = null;
	private String qqAppId = null;
	
	/**
	 * Shared instance; onInitialize also assigns it, so once onInitialize has run, getInstance
	 * returns that initialized plugin instead of building a bare one.
	 */
	private static QQPlugin sInstance;
	/**
	 * Zero-length array used only as the lock object for getInstance.
	 */
	private static byte[] sync = new byte[0];
	
	public static QQPlugin getInstance(){
        if(sInstance == null) {
            synchronized(sync) {
                if(sInstance == null) {
                	sInstance = new QQPlugin();
                }
            }
        }
        return sInstance;
    }
	
	@Override
	public void pay(HashMap<String, Object> params, PluginResultHandler callback) {

		LogUtil.e(TAG, "<---QQ钱包支付 params");
		// Logs every incoming parameter; values are concatenated into the message, so null values
		// print as "null".
		Iterator<String> iter = params.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			LogUtil.d(TAG, key + ":" + params.get(key)+"\n");
		}
		LogUtil.e(TAG, "QQ钱包支付 params:---->");

		// Stored before any check so that each early exit below can report its ERROR through the
		// same handler.
		mCallback = callback;

		productName = (String) params.get("productName");

		context = (Activity) params.get("context");
		methodID = (String)params.get("methodid");
		// 检测是否安装QQ应用
		if (!isQQAvilible()) {
			Toast.makeText(context, "您没有安装QQ，无法进行支付", Toast.LENGTH_SHORT).show();
			if (mCallback != null)
				mCallback.onHandlePluginResult(new PluginResult(Status.ERROR,"没有安装QQ"));
			return;
		}
		
		// openApi stays null when onInitialize found no qqAppId, so payment cannot start.
		if (openApi == null) {
			LogUtil.e(TAG, "openApi==null");
			if (mCallback != null)
				mCallback.onHandlePluginResult(new PluginResult(Status.ERROR,getString("server_error")));
			return;
		}
		
		// 检测QQ是否支持支付
		if (!openApi.isMobileQQSupportApi("pay")) {
			Toast.makeText(context, "您的QQ版本暂不支持QQ支付", Toast.LENGTH_SHORT).show();
			if (mCallback != null)
				mCallback.onHandlePluginResult(new PluginResult(Status.ERROR,getString("server_error")));
			return;
		}
		this.createPreOrder(params);
	}

	private void createPreOrder(final HashMap<String, Object> params) {
		final Activity activity = (Activity)params.get("context");
		// A non-cancelable dialog stays up until the order request answers; each callback path
		// dismisses it inside a try, so a failed dismiss does not stop result reporting.
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(getString("wechat_createorder"));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		HashMap<String, Object> prepareParams =prepareCreateOrderParams(params, activity);
		// An empty map means initCreateOrderParams rejected the input and has already reported
		// pay_params_error, so the else branch reports server_error only when prepareParams is
		// null because encoding or signing failed.
		if (prepareParams != null && prepareParams.size() != 0) {
			OrderCreatorH5.get().create(prepareParams, new RequestCallback() {
				@Override
				public void onSuccess(Object result) {
					LogUtil.d(TAG, TAG + "orderCreate onSuccess");
					
					try {
						dialog.dismiss();
					} catch (Exception ignore) {
					}
					
					String responseString = (String) IdsZenvidexCache.get().get("response_string");
					LogUtil.d(TAG, "createOrder success response string:"+ responseString);
					
					if (result != null) {
						if (result instanceof MiriRenPayment) {
							
							MiriRenPayment payment = (MiriRenPayment) result;
							String sign = payment.sign;
							String dataBase64 = payment.data;
							// Decoded only to read the JSON; an empty payload gives an empty
							// string, which the check below rejects with server_error.
							String dataJson = TextUtils.isEmpty(dataBase64) ? "" : new String(Base64.decode(dataBase64));
							if (sign == null
									|| TextUtils.isEmpty(sign)
									|| dataBase64 == null
									|| TextUtils.isEmpty(dataBase64) || TextUtils.isEmpty(dataJson)) {
								if (mCallback != null)
									mCallback.onHandlePluginResult(new PluginResult(
											Status.ERROR, getString("server_error")));
								return;
							}

							LogUtil.d(TAG, "createOrder response dataBase64:"+dataBase64+"\n dataJson:"
									+ dataJson + "\n sign:" + sign);
							

							MiriRenData data = null;
							try {
								data = new Gson().fromJson(dataJson,
										MiriRenData.class);
							} catch (Exception e) {
								e.printStackTrace();
								
								if (mCallback != null)
									mCallback.onHandlePluginResult(new PluginResult(
											Status.ERROR, getString("server_error")));
								return;
							}

							// The order is accepted only if the JSON parsed, carries payInfo, and
							// the signature over the still-encoded Base64 text matches; otherwise
							// the fall-through below reports server_error.
							if (data != null&&data.payInfo!=null&&dataVerify(dataBase64, sign)) {
								
								params.put("order.id", data.orderNo);

								// When the game_type config is "1", the caller receives the order
								// id with extraInfo and serverId before QQ opens, so the handler
								// can get CREATED_ORDER and later OK or ERROR for the same
								// payment.
								if("1".equals((String) IdsZenvidexCache.get().getConfig("game_type"))){
									resultObj.addProperty("extral_info",(String) params.get("extraInfo"));
									resultObj.addProperty("server_id",(String) params.get("serverId"));
									resultObj.addProperty("order_id", data.orderNo);
									if (mCallback != null)
										mCallback.onHandlePluginResult(new PluginResult(
												Status.CREATED_ORDER, resultObj));
								}

								orderId = data.orderNo;
								startQQPay(data);
								return;
								
							}
							if (mCallback != null)
								mCallback.onHandlePluginResult(new PluginResult(
										Status.ERROR, getString("server_error")));
							return;
						}
						
					} else {
						if (mCallback != null)
							mCallback.onHandlePluginResult(new PluginResult(
									Status.ERROR, getString("server_busy")));
					}

				}


				@Override
				public void onFail(ServerError error) {
					
					try {
						dialog.dismiss();
					}  catch (Exception ignore) {
					}
					
					
					// Error code 2 is reported as OK with the text already_paid instead of as an
					// ERROR; every other failure passes the ServerError's string form.
					if(error.err_code==2){
						PluginResult result = new PluginResult(Status.OK, "already_paid");
						if (mCallback != null)
							mCallback.onHandlePluginResult(result);
						return;
					}
					if (mCallback != null) {
						mCallback.onHandlePluginResult(new PluginResult(
								Status.ERROR, error.toString()));
					}
				}
			});
		} else {
			dialog.dismiss();
			if (mCallback != null && prepareParams == null)
				mCallback.onHandlePluginResult(new PluginResult(Status.ERROR,
						getString("server_error")));
		}
	
	}
	/**
	 * 开始qq钱包支付
	 */
	final void startQQPay(MiriRenData data) {
		LogUtil.d(TAG, "appId="+data.payInfo.appId + ",tokenId=" + data.payInfo.tokenId +
				",nonce=" + data.payInfo.nonce + ",timeStamp="
				+ data.payInfo.timeStamp + ",bargainorId=" + data.payInfo.bargainorId + ",sig=" + data.payInfo.sig
				+ ",sigType=" + data.payInfo.sigType);
		PayApi api = new PayApi();
		try {
			api.appId = data.payInfo.appId;
			// serialNumber is the fixed value "1" for every payment.
			api.serialNumber = "1";
			// The callback scheme is built from the app id, e.g. appId 1234 gives qwallet1234.
			api.callbackScheme = "qwallet" + data.payInfo.appId;
			api.tokenId = data.payInfo.tokenId;
			api.pubAcc = "";
			api.pubAccHint = "";
			api.nonce = data.payInfo.nonce;
			// timeStamp arrives as a string; a non-numeric value throws NumberFormatException,
			// which the catch below only prints, so no result is reported.
			api.timeStamp = Long.parseLong(data.payInfo.timeStamp);
			api.bargainorId = data.payInfo.bargainorId;
			api.sig = data.payInfo.sig;
			api.sigType = data.payInfo.sigType;
			// When checkParams fails, a toast is shown and the method returns without calling
			// mCallback.
			if (!api.checkParams()) {
				Toast.makeText(context, "QQ参数不完整", Toast.LENGTH_SHORT).show();
			    return;
			}
			
			LogUtil.d(TAG, openApi.execApi(api));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks a server signature: sign must equal the uppercase hex MD5 of the Base64 data text
	 * followed by the appKey config value. A missing appKey or any exception returns false.
	 */
	final boolean dataVerify(String data, String sign) {
		try {
			String key = (String) IdsZenvidexCache.get().getConfig("appKey");
			if (key == null || TextUtils.isEmpty(key))
				return false;

			data = data + key;
			
			String md5 = Utils.md5(data).toUpperCase();
			
			LogUtil.d(TAG, "orderCreateDataVerify data md5:" + md5);
			
			return data != null && !TextUtils.isEmpty(data) && md5 != null
					&& !TextUtils.isEmpty(md5) && sign.equals(md5);

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d(TAG, "orderCreateDataVerify signVerify exception:"
					+ e.getMessage());
		}
		return false;
	}
	
	/**
	 * 下单参数 + 签名
	 */
	private HashMap<String, Object> prepareCreateOrderParams(HashMap<String, Object> params, Activity activity) {
		
		// Returns an empty map, not null, when the inputs are invalid; null on any encoding or
		// signing failure; otherwise a map with data, sign and signType entries.
		JsonObject data = initCreateOrderParams(params, activity);
		if (data == null) {
			return new HashMap<String, Object>();
		}
		
		String dataString;
		try {
			// The order JSON is sent as Base64 of its UTF-8 bytes, and the signature is taken over
			// this Base64 text rather than over the raw JSON.
			dataString = Base64.encode(data.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}

		if (dataString == null || TextUtils.isEmpty(dataString))
			return null;

		String key = (String) IdsZenvidexCache.get().getConfig("appKey");
		if (key == null || TextUtils.isEmpty(key))
			return null;

		// The sign is the uppercase MD5 of the Base64 text plus appKey, the same scheme dataVerify
		// applies to the response.
		String dataKey = dataString + key;
		
		String md5 = null;
		try {
			md5 = Utils.md5(dataKey.toString().getBytes("UTF-8")).toUpperCase();
			// An uppercase hex digest holds only 0-9 and A-F, which URLEncoder leaves unchanged,
			// so this step does not alter the sign.
			md5 = URLEncoder.encode(md5, "UTF-8");
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return null;
		}

		if (md5 == null || TextUtils.isEmpty(md5))
			return null;

		LogUtil.d(TAG, "===> createOrder data:" + dataString + "\n sign:" + md5);

		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			// Only the data value is URL-encoded, because Base64 may contain +, / and =, which
			// become %2B, %2F and %3D.
			result.put("data", URLEncoder.encode(dataString, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		result.put("sign", md5);
		result.put("signType", "MD5");
		return result;
	}

	/**
	 * 下单参数
	 */
	private JsonObject initCreateOrderParams(HashMap<String, Object> params,	Activity activity) {
		
		LogUtil.d(TAG, "WechatPayPlugin initCreateOrderParams");
		
		// Identity fields come from the shared cache, device fields from ContextUtil, and order
		// fields from the caller's params.
		String appId = (String) IdsZenvidexCache.get().get("appId");
		String uid = (String) IdsZenvidexCache.get().get("uid");
		String appVersion = ContextUtil.getVersionName(activity);
		String sdkVersion = (String) IdsZenvidexCache.get().getSdkVersion();
		
		String IMEI = ContextUtil.getIMEI(activity);
		String IMSI = ContextUtil.getIMSI(activity);
		String UUID = DeviceIdUtil.getUdid(activity);

		String channelId = (String) IdsZenvidexCache.get().get("channel_id");
		String osVersion = (String) params.get("osVersion");
		String deviceName = (String) IdsZenvidexCache.get().get("deviceName");
		String telOper = (String) params.get("telOper");
		String netType = ContextUtil.getNetworkType(activity);

		String outOrderNo = (String) params.get("outOrderNo");
		String productId = (String) params.get("productId");
		// quantity and price are unboxed directly, so params must hold an Integer and a Float
		// under these keys.
		int quantity = (Integer) params.get("quantity");
		float price = (Float) params.get("price");
		String payMethod = (String) params.get("payMethod");
		String extraInfo=(String)params.get("extraInfo");
		String callbackUrl=(String)params.get("callbackUrl");

		// 未指定支付方式时使用默认值
		if(TextUtils.isEmpty(payMethod)||"-1".equals(payMethod)){
			payMethod = "1001";
		}
		
		// A non-positive quantity is forced to 1, e.g. 0 or -3 both become 1.
		if (quantity <= 0) {
			quantity = 1;
		}

		// Only these six fields are required; if one is missing, pay_params_error is reported here
		// and null is returned, which prepareCreateOrderParams turns into an empty map.
		if (outOrderNo == null || TextUtils.isEmpty(outOrderNo)
				|| appId == null || TextUtils.isEmpty(appId) || uid == null
				|| TextUtils.isEmpty(uid) || channelId == null
				|| TextUtils.isEmpty(channelId) || productId == null
				|| TextUtils.isEmpty(productId) || payMethod == null
				|| TextUtils.isEmpty(payMethod)) {
			if (mCallback != null) {
				mCallback.onHandlePluginResult(new PluginResult(
						Status.ERROR, getString("pay_params_error")));
			}
			return null;
		}

		JsonObject data = new JsonObject();
		data.addProperty("appId", appId);
		data.addProperty("uid", uid);
		data.addProperty("appVersion", appVersion);
		data.addProperty("sdkVersion", sdkVersion);
		data.addProperty("imei", IMEI);
		data.addProperty("imsi", IMSI);
		data.addProperty("udid", UUID);
		data.addProperty("channelId", channelId);
		data.addProperty("osVersion", osVersion);
		data.addProperty("deviceName", deviceName);
		data.addProperty("telOper", telOper);
		data.addProperty("netType", netType);

		data.addProperty("outOrderNo", outOrderNo);
		data.addProperty("productId", productId);
		data.addProperty("quantity", quantity);
		data.addProperty("price", price);
		data.addProperty("payMethod", payMethod);
		data.addProperty("extraInfo", extraInfo);
		data.addProperty("callbackUrl", callbackUrl);
		// productName comes from the field set in pay, not from params directly.
		data.addProperty("productName", productName);
		return data;
	}

	/**
	 * Looks up a string by key through mResourceManager, which exists only after onInitialize; an
	 * empty key returns null.
	 */
	public String getString(String key) {
		if (!TextUtils.isEmpty(key)) {
			return mResourceManager.getString(key);
		}
		return null;
	}

	@Override
	protected void onInitialize(Context context) {
		
		// Registers this instance as the shared one that getInstance returns.
		this.sInstance = this;
		
		mResourceManager = new ResourceManager(context);
		mResourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		mResourceManager.commit();

		qqAppId = (String) IdsZenvidexCache.get(context).get("qqAppId");
		// Without qqAppId, openApi stays null and every later pay ends in server_error.
		if (qqAppId == null) {
			LogUtil.e(TAG, "qqAppId==null");
			return;
		}
		// 调用QQAPISDK的工厂方法获得IOpenApi对象
		openApi = OpenApiFactory.getInstance(context, qqAppId);
	}

	/**
	 * QQ工程的回调函数。
	 */
	public void onQQPayCallBack(BaseResponse response) {
		// Maps the QQ response to one final result: success reports OK with the orderId saved in
		// createPreOrder, while a null response, a non-pay response or a failed pay each report a
		// bare ERROR.
		if (response == null) {
			if (mCallback != null)
				mCallback.onHandlePluginResult(new PluginResult(
						Status.ERROR));
			return;
		}
		if (response instanceof PayResponse) {
			if (((PayResponse) response).isSuccess()) {
				if (mCallback != null)
					mCallback.onHandlePluginResult(new PluginResult(
							Status.OK, this.orderId));
			} else {
				if (mCallback != null)
					mCallback.onHandlePluginResult(new PluginResult(
							Status.ERROR));
			}
		} else {
			if (mCallback != null)
				mCallback.onHandlePluginResult(new PluginResult(
						Status.ERROR));
		}
	}
	
	@Override
	public boolean shouldFilter(HashMap<String, Object> params) {
		// Returns true, filtering this method out, when the server is unreachable or QQ is not
		// installed.
		return !ContextUtil.isServerReachable(IdsZenvidexCache.get()
				.getApplicationContext()) || !isQQAvilible();
	}
	
	/**
	 * 判断qq是否可用
	 */
	public boolean isQQAvilible() {
		// Availability here depends only on whether the QQ package is installed; support for the
		// pay API is checked separately in pay.
		boolean avilible = ContextUtil.isAvilible(IdsZenvidexCache.get()
				.getApplicationContext(), "com.tencent.mobileqq");
		LogUtil.i(TAG, "isQQAvilible" + avilible);

		return avilible;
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
	public boolean isEnabled() {
		// Always true; exclusion is decided by shouldFilter instead.
		return true;
	}
	@Override
	public int getCreateOrderPoint(PaymentMethod method) {
		// Returns the same value, 4, whatever method is passed.
		return 4;
	}
}
