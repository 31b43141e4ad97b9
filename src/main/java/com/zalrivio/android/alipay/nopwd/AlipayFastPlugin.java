package com.zalrivio.android.alipay.nopwd;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalrivio.android.alipay.nopwd.async.CreateOrderRequest;
import com.zalrivio.android.alipay.nopwd.async.SignQueryRequest;
import com.zalrivio.android.alipay.nopwd.async.SignRequest;
import com.zalrivio.android.alipay.nopwd.async.SignVerifyRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenData;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.config.SkynetConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.ThirdPayPaymentAbstract;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.Base64;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.DeviceIdUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

/**
 * Passes itself to dialog listeners and the code-input dialog. The package-private final methods
 * (createOrder, dataVerify, paySuccessCallback, dismissDialog) can therefore be called from other
 * classes in this package.
 */
public class AlipayFastPlugin extends ThirdPayPaymentAbstract {
	private static final String TAG = "AlipayFastPlugin";
	
	public static final String PAY_PARAMS_KEY = "pay_params";
	/**
	 * Static, so the assignment in pay() and the one in thirdPayAgreementunsign overwrite the same
	 * handler. Whichever caller set it last receives every later result from createOrder,
	 * paySuccessCallback and onNewIntent.
	 */
	public static PluginResultHandler resultHandler;
	/**
	 * Static so that dissmissPaydialog can close the confirm dialog without an instance.
	 */
	static Dialog payDialog;
	Dialog agreementDialog;
	/**
	 * Set to true only in onNewIntent after the app returns a NORMAL status, and reset to false by
	 * pay() on the direct-order path. createOrder reads it to choose between the success dialog
	 * and an immediate callback.
	 */
	boolean agreementSigned;
	String methodId;
	String orderId;
	private String productName;
	private ResourceManager resourceManager;
	/**
	 * Holds the map from the last pay() call. thirdPayAgreementSign and thirdPaySignAckVerify copy
	 * it, while createOrder, paySuccessCallback and onNewIntent read or change it directly, so all
	 * of them dereference it.
	 */
	HashMap<String, Object> params;
	private String payFrom = "";
	private boolean subscription = false;
	
	
	//查询接口Type
	public static final int TYPE_SIGN_QUERY = 1;
	//签约接口Type
	public static final int TYPE_SIGN_GAME = 2;
	//签约验证接口Type
	public static final int TYPE_SIGN_VERIFY = 3;
	//创建订单接口Type
	public static final int TYPE_CREATE_ORDER = 4;
	
	/**
	 * Reads the caller's map with hard casts. "price" must be a Float, "subscription" a Boolean
	 * and "customDiscount" a numeric string. If any of these is missing or of another type,
	 * unboxing or Double.parseDouble throws before any dialog appears.
	 */
	@Override
	public void pay(HashMap<String, Object> params,
			PluginResultHandler resultHandler) {
		this.params = params;
		this.resultHandler = resultHandler;
		
		this.payFrom = (String) params.get("pay_from");
		this.orderId =(String) params.get("id");
		
		this.methodId = (String)params.get("methodid");
		LogUtil.d(TAG, "alipay pay_from = "+payFrom);
		LogUtil.d(TAG, "===>entry alipay no password pay!!!");
		Activity context = (Activity) params.get("context");
		float price = (Float) params.get("price");
		productName = (String) params.get("name");
		double customDiscount = Double
				.parseDouble((String) params.get("customDiscount"));
		String usewallet = (String) params.get("usewallet");
		String walletStatus = (String) params.get("wallet_sign_status");
		subscription = (Boolean) params.get("subscription");
		
		LogUtil.i(TAG,"usewallet =  " +usewallet);
		
		// The stored sign flag decides the branch: unsigned users go through signing first, and
		// signed users go on to the order.
		if(!hadAgreenment()) {
			Log.i(TAG,"no agreenmentsign...");
			// The Alipay app is used only when it is installed and "usewallet" is exactly "true".
			// Any other value, including null, falls back to the in-SDK agreement dialog.
			if (isAlipayAppExists() && "true".equals(usewallet)) {
				alipayAgreementInApp(context);
			} else {
				agreenmentSignDialog(context);
			}
		}else {
			// "success" is the value onNewIntent writes into the params map after app signing, so
			// this path skips the confirm dialog and creates the order at once.
			if("success".equals(walletStatus)) {
				createOrder();
				return;
			}
			// With the "alipay_fast_show" config on (the default), the user confirms in a dialog
			// first. Otherwise the order is created directly and reported without the post-sign
			// success dialog.
			if(getAlipayFastPayConfig()) {
				payBuyDialog(context, productName, price, customDiscount);
			}else {
				this.agreementSigned = false;
				createOrder();
			}
		}
		
	}
	
	/**
	 * Missing or empty config counts as true. Other text goes through Boolean.parseBoolean, so
	 * only "true" in any letter case gives true; for example, "1" or "yes" gives false.
	 */
	private boolean getAlipayFastPayConfig() {
		String payConfig = IdsZenvidexCache.get().getConfig("alipay_fast_show");
		if(!TextUtils.isEmpty(payConfig)) {
			return Boolean.parseBoolean(payConfig);
		}
		return true;
	}
	
	/**
	 * Kept in a field so that dismissDialog can close it once an order reply arrives.
	 */
	private void agreenmentSignDialog(Context context) {
		agreementDialog = AgreementSignDialog.getInstance().createDialog(context,
				new AgreementDialogListener(this));
		agreementDialog.show();
		
	}

	
	 /**
     * 准备参数
     * @param method_type --> 查询、 签约
     * @param requestParams --> 客服端填写参数
     * @param context
     * @return 准备好的参数
     */
    private HashMap<String, Object> prepareParams(int method_type, HashMap<String, Object> requestParams, Activity context) {
    	// Selects the JSON builder for the request type, Base64-encodes the JSON as UTF-8, and
    	// signs it. Any empty or failed step returns null. Example: for Base64 text D and config
    	// key K, "sign" is the upper-cased Utils.md5 of the string D+K, and "data" is D
    	// URL-encoded. The key itself is never put in the map.
    	JsonObject json = null;
    	switch (method_type) {
		case TYPE_SIGN_QUERY:
			json = initSignQueryParams(requestParams, context);
			break;
		case TYPE_SIGN_GAME:
			json = initSignGameParams(requestParams, context);
			break;
		case TYPE_SIGN_VERIFY:
			json = initSignVerifyParams(requestParams, context);
			break;
		case TYPE_CREATE_ORDER:
			json = initCreateOrderParams(requestParams, context);
			break;
		default:
			break;
		}
    	 // base64编码
        String base64Str = null;
		try {
			base64Str = Base64.encode(json.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
        if (base64Str == null || TextUtils.isEmpty(base64Str)) {
            return null;
        }
        // 签名数据
        String priKey = IdsZenvidexCache.get().getConfig("appKey");
        if (priKey == null || TextUtils.isEmpty(priKey)) {
        	return null;
        }
        StringBuilder signDataBuilder = new StringBuilder();
        signDataBuilder.append(base64Str);
        signDataBuilder.append(priKey);
        String signData = null;
        try {
			signData = Utils.md5(signDataBuilder.toString().getBytes("UTF-8")).toUpperCase();
			signData = URLEncoder.encode(signData, "UTF-8");
		}  catch (Exception e) {
			e.printStackTrace();
			return null;
		}
        if (signData == null || TextUtils.isEmpty(signData)) {
            return null;
        }
        LogUtil.d(TAG, "===> createOrder data:" + base64Str + '\n'
                + " sign:" + signData);
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
			// Base64 text can contain characters such as '+', '/' and '=' that have a meaning in
			// form-encoded bodies, so the data is URL-encoded. The sign is computed over the
			// unencoded text.
			params.put("data", URLEncoder.encode(base64Str, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
        params.put("sign", signData);
        params.put("signType", "MD5");
        return params;
    }
    
    
    /**
     * 签约查询参数
     * @param params
     * @param cx
     * @return
     */
    private JsonObject initSignQueryParams(HashMap<String, Object> params, Activity cx) {
        // Ignores both arguments and sends only appId and uid from the cache. This is why
        // thirdPayAgreementQuery can pass null for the map and the context.
        String appId = (String) IdsZenvidexCache.get().get("appId");
        String uid = (String) IdsZenvidexCache.get().get("uid");
        JsonObject json = new JsonObject();
        json.addProperty("appId", appId);
        json.addProperty("uid", uid);
        return json;
    }
    
    
    /**
     * 签约验证参数
     * @param params 传入 ack_no , apply_id
     * @param cx
     * @return
     */
    private JsonObject initSignVerifyParams(HashMap<String, Object> params, Activity cx) {
    	LogUtil.d(TAG, "AlipayFastPlugin getUserInfoParams");
    	JsonObject json = new JsonObject();
    	// Expects "ack_no" to be added by thirdPaySignAckVerify and "apply_id" to be present in
    	// the copied params map.
    	json.addProperty("ack_no", (String) params.get("ack_no"));
        json.addProperty("apply_id", (String) params.get("apply_id"));
        return json;
    }
    
	
	private JsonObject initCreateOrderParams(HashMap<String, Object> params, Activity context) {
        LogUtil.d(TAG, "initCreateOrderParams");
        // Combines app, SDK, device and network identifiers from the cache and ContextUtil with
        // the order fields from the pay() map into one create-order JSON.
        String appId= (String) IdsZenvidexCache.get().get("appId");
        String uid = (String) IdsZenvidexCache.get().get("uid");
        
        String channelId = (String) IdsZenvidexCache.get().get("channel_id");
        String deviceName = (String) IdsZenvidexCache.get().get("deviceName");
        String appVersion = ContextUtil.getVersionName(context);
        String sdkVersion = IdsZenvidexCache.get().getSdkVersion();
        String imei = ContextUtil.getIMEI(context);
        String imsi = ContextUtil.getIMSI(context);
        String udid = DeviceIdUtil.getUdid(context);
        String netType = ContextUtil.getNetworkType(context);
        String osVersion = Build.VERSION.RELEASE;
        String simType = ContextUtil.getSimTypeStr(context);

        LogUtil.d(TAG, "createDskyOrderBeforePaid params:"
                + "\nappid:" + appId
                + "\nuid:" + uid
                + "\nappVersion:" + appVersion
                + "\nsdkVersion:" + sdkVersion
                + "\nimei:" + imei
                + "\nimsi:" + imsi
                + "\nudid:" + udid
                + "\nchannelId:" + channelId
                + "\nosVersion:" + osVersion
                + "\ndeviceName:" + deviceName
                + "\nsimType:" + simType
                + "\nnetType:" + netType);

        String outOrderNo = (String) params.get("outOrderNo");
        String productId = (String) params.get("productId");
        // "quantity" must be an Integer and "price" a Float in the map; a missing entry throws on
        // unboxing.
        int quantity = (Integer) params.get("quantity");
        float totalFee = (Float) params.get("price");
        String extraInfo = (String) params.get("extraInfo");
        String callbackUrl = (String) params.get("callbackUrl");
        String productName = (String) params.get("productName");
        
        // Non-positive quantities are sent as 1; for example, 0 or -3 becomes 1.
        if (quantity <= 0) {
            quantity = 1;
        }

        JsonObject json = new JsonObject();
        json.addProperty("appId", appId);
        json.addProperty("uid", uid);
        json.addProperty("appVersion", appVersion);
        json.addProperty("sdkVersion", sdkVersion);
        json.addProperty("imei", imei);
        json.addProperty("imsi", imsi);
        json.addProperty("udid", udid);
        json.addProperty("channelId", channelId);
        json.addProperty("osVersion", osVersion);
        json.addProperty("deviceName", deviceName);
        json.addProperty("telOper", simType);
        json.addProperty("netType", netType);
        json.addProperty("outOrderNo", outOrderNo);
        json.addProperty("productId", productId);
        json.addProperty("quantity", quantity);
        json.addProperty("price", totalFee);
        json.addProperty("payMethod", "1008");        //method 为'1008'
        json.addProperty("extraInfo", extraInfo);
        json.addProperty("callbackUrl", callbackUrl);
        json.addProperty("productName", productName);
        
        HashMap<String, String> extras = new HashMap<String, String>();
        for (int i = 0; i < extras.size(); i++) {
            Set<String> keySet = extras.keySet();
            
            for (String extraKey : keySet) {
                json.addProperty(extraKey, extras.get(extraKey));
            }
        }
       
        return json;
    }
	
	/**
	 * Sends the mobile number and Alipay logon id that thirdPayAgreementSign adds to its copy of
	 * the params map.
	 */
	private JsonObject initSignGameParams(HashMap<String, Object> params, Activity context) {
        LogUtil.d(TAG, "EWalletPlugin getUserInfoParams");
        String appId = (String) IdsZenvidexCache.get().get("appId");
        String uid = (String) IdsZenvidexCache.get().get("uid");
        JsonObject json = new JsonObject();
        json.addProperty("appId", appId);
        json.addProperty("uid", uid);
        json.addProperty("mobile", (String) params.get("mobile"));
        json.addProperty("alipay_logon_id", (String) params.get("alipay_logon_id"));
        return json;
    }
	
	
	/**
	 * Recomputes the signature over the Base64 text exactly as received plus "appKey", upper-cases
	 * it, and compares it case-sensitively with the given sign. Any exception, including a null
	 * sign, is caught and gives false. A missing key also gives false.
	 */
	final boolean dataVerify(String data, String sign) {
		try {
			String priKey = IdsZenvidexCache.get().getConfig("appKey");
			if (priKey == null || TextUtils.isEmpty(priKey)) {
				return false;
			}
			// 组装data与签名数组合
			StringBuilder signDataBuilder = new StringBuilder();
			signDataBuilder.append(data);
			signDataBuilder.append(priKey);
			String serverSign = Utils.md5(signDataBuilder.toString()).toUpperCase();
			LogUtil.d(TAG, "orderCreateDataVerify data md5:" + serverSign);
			// 判断签名是否相等，返回结果；
			return signDataBuilder.toString() != null
					&& !TextUtils.isEmpty(signDataBuilder.toString())
					&& serverSign != null && !TextUtils.isEmpty(serverSign)
					&& sign.equals(serverSign);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d(TAG, "orderCreateDataVerify signVerify exception:"
					+ e.getMessage());
		}
		return false;
	}
	
	/**
	 * Stores the dialog in the static field so that createOrder's callbacks and dissmissPaydialog
	 * can close it. FastPayCallback receives this instance.
	 */
	private void payBuyDialog(Context context, String productName, float price,
			double customDiscount) {
		 payDialog = PayBuyDialogHelper.getInstance().createDialog(context,
				productName, price, customDiscount,
				new FastPayCallback(this));
		payDialog.show();
		
	}

	/**
	 * Shows a non-cancelable progress dialog on the cache's current activity, not on the pay()
	 * context. It then sends the signed create-order body built from the stored params map. The
	 * create-order event is counted right after the request call returns.
	 */
	final void createOrder() {
		final Activity currentActivity = IdsZenvidexCache.get().getCurrentActivity();

		final ProgressDialog dialog = new ProgressDialog(currentActivity);
		dialog.setMessage(getString("wechat_createorder"));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		HashMap<String, Object> requstParams = prepareParams(TYPE_CREATE_ORDER, params, currentActivity);
		CreateOrderRequest.getInstance().request(requstParams,
				new RequestCallback() {

					@Override
					public void onSuccess(Object result) {
						// Closes the progress and agreement dialogs first, then the confirm
						// dialog, so no dialog is left over whatever the outcome.
						dismissDialog(dialog);
						if(payDialog!=null && payDialog.isShowing()) {
							payDialog.dismiss();
						}
						try {
							dialog.dismiss();
						}catch(Exception e) {
							
						}
						// Checks the reply in this order: sign, data, decoded JSON, Gson parse,
						// then signature. The first failure reports ERROR with the "server_error"
						// text and stops. A null reply reports "server_busy" instead.
						if(result != null) {
							MiriRenPayment data = (MiriRenPayment)result;
							String sign = data.sign;
							String base64Data = data.data;
							String jsonStr = new String(Base64.decode(base64Data));
							if (sign == null || TextUtils.isEmpty(sign)) {
								if (resultHandler != null) {
									resultHandler.onHandlePluginResult(new PluginResult(
											PluginResult.Status.ERROR, getString("server_error")));
								}
								return;
							}
							if(base64Data == null || TextUtils.isEmpty(base64Data)) {
								if (resultHandler != null) {
									resultHandler.onHandlePluginResult(new PluginResult(
											PluginResult.Status.ERROR, getString("server_error")));
								}
								return;
							}
							
							if(TextUtils.isEmpty(jsonStr)) {
								if(resultHandler != null) {
									resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
											getString("server_error")));
								}
								return;
							}
							MiriRenData orderData = null;
							try {
								orderData = new Gson().fromJson(
										jsonStr, MiriRenData.class);
							} catch (Exception e) {
								e.printStackTrace();
								if (resultHandler != null) {
									resultHandler.onHandlePluginResult(new PluginResult(
											PluginResult.Status.ERROR, getString("server_error")));
								}
								return;
							}
							
							// The signature is checked over the Base64 text, not the decoded JSON;
							// the parsed order is used only after it passes.
							if(dataVerify(base64Data, sign)) {
								Count.onActionReportEventSingle(Count.DSKY_SDK_FAST_ALIPAY_SUCCESS);
								// After app signing, a success dialog is shown and its listener
								// receives the ids and the order. Otherwise the result goes
								// straight to paySuccessCallback.
								if(agreementSigned) {
									showPaySuccessDialogByAgreenmentSign(currentActivity, methodId, orderId, orderData);
								}else {
									paySuccessCallback(methodId, orderId, orderData);
								}
							}else {
								if (resultHandler != null) {
									resultHandler.onHandlePluginResult(new PluginResult(
											PluginResult.Status.ERROR, getString("server_error")));
								}
							}
						}else {
							if (resultHandler != null) {
								resultHandler.onHandlePluginResult(new PluginResult(
										PluginResult.Status.ERROR, getString("server_busy")));
							}
						}
						
					}

					@Override
					public void onFail(ServerError error) {
						// The failure event is counted before any other handling, so it is counted
						// for every error code.
						Count.onActionReportEventSingle(Count.DSKY_SDK_FAST_ALIPAY_FAIL);
						dismissDialog(dialog);
						/*
						 * 此处可能会出现未签约的情况
						 */
						if(error.err_code == 4000706) {
							// For this error code the user is treated as unsigned: the confirm
							// dialog is closed, a toast is shown, and the flag is cleared, so the
							// next pay() goes through signing again.
							if(payDialog!=null && payDialog.isShowing()) {
								payDialog.dismiss();
							}
							Toast.makeText(currentActivity, getString("alipay_fail_un_sign"),Toast.LENGTH_SHORT).show();
							// commit writes synchronously, so an immediate hadAgreenment call
							// already reads false.
							currentActivity.getSharedPreferences("ixlavik_p", 0).edit().putBoolean("isAlipayFastUser", false).commit();
						}
						if(error.err_code == 10000 && resultHandler != null) {
							resultHandler
									.onHandlePluginResult(new PluginResult(
											PluginResult.Status.ERROR,
											error.toString()));
						}else {
							resultHandler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR, error.toString()));
						}
					}
		});
		Count.onActionReportEventSingle(Count.DSKY_SDK_FAST_ALIPAY_CREATE_ORDER);
		
	}
	
	/**
	 * Reads from the application context, so the flag is shared by all activities. It defaults to
	 * false, which means a fresh install always starts with signing. It is set true by onNewIntent
	 * and false by createOrder's failure path.
	 */
	private boolean hadAgreenment() {
		Context context = IdsZenvidexCache.get().getApplicationContext();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ixlavik_p", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("isAlipayFastUser", false);
	}

	/**
	 * Registers the string and drawable paths before committing them. This must run before
	 * getString, which uses resourceManager.
	 */
	@Override
	protected void onInitialize(Context ctxt) {
		this.resourceManager = new ResourceManager(ctxt);
		resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		resourceManager.addDrawablePath("miriren/resouce", "drawable");
		resourceManager.commit();
	}
	
	/**
	 * A null or empty key returns null without a lookup.
	 */
	public String getString(String key) {
		if(!TextUtils.isEmpty(key)) {
		return resourceManager.getString(key);
		}
		return null;
	}

	/**
	 * Builds the signed sign-query body with null arguments and posts it to "alipay/signQuery". A
	 * non-null reply is reported as OK carrying the reply's status. A null reply or a failure
	 * sends nothing to the handler.
	 */
	@Override
	public void thirdPayAgreementQuery(final PluginResultHandler resultHandler) {
		HashMap<String, Object> params = prepareParams(TYPE_SIGN_QUERY, null, null);
		SignQueryRequest.getInstance();
		RequestCallback callback = new RequestCallback() {
			
			@Override
			public void onSuccess(Object result) {
				if(result!=null) {
					MiriRenPayment data = (MiriRenPayment)result;
					resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, data.status));
				}
			}
			
			@Override
			public void onFail(ServerError error) {
				
			}
		};
		LogUtil.e("SignGameRequest signGame", "<---SignGameRequest params");
		// Logs each request entry, one key per line.
		for (String key : params.keySet()) {
			LogUtil.d("SignGameRequest params", key + ":" + params.get(key) + "\n");
		}
		LogUtil.e("SignGameRequest signGame", "GetUserInfo params--->");
		RequestExecutor.makeRequestInBackground("POST", "alipay/signQuery", params, 1118464,
				MiriRenPayment.class, callback);
		
	}
	
	@Override
	public void thirdPayAgreementunsign(PluginResultHandler resultHandler) {
		// Replaces the shared static handler, including the one stored by pay(), and then shows
		// the unsign dialog on the current activity.
		AlipayFastPlugin.resultHandler = resultHandler;
		AlipayUnsignDialog.getInstance().createDialog(IdsZenvidexCache.get().getCurrentActivity()).show();
	}
	

	@Override
	public void thirdPayAgreementSign(String mobile,
			String alipayLogonId, final PluginResultHandler resultHandler) {
		final Activity currentActivity = IdsZenvidexCache.get().getCurrentActivity();
		HashMap<String, Object> temp = new HashMap<String, Object>();
		// Copies the pay() map so that the added mobile and logon id stay out of the shared
		// params. putAll needs pay() to have stored a map first.
		temp.putAll(this.params);
		temp.put("mobile", mobile);
		temp.put("alipay_logon_id", alipayLogonId);
		HashMap<String, Object> params = prepareParams(TYPE_SIGN_GAME, temp, currentActivity);
		SignRequest.getInstance().request(params, new RequestCallback() {
			
			@Override
			public void onSuccess(Object result) {
				MiriRenPayment data = (MiriRenPayment) result;
				String status = data.status;
				// On NORMAL the order is created, but only for non-subscription payments. FAIL and
				// any unknown status reopen the agreement dialog. A status that needs an SMS code
				// opens the code-input dialog with the ack number, apply id and phone from the
				// reply.
				if(MiriRenPayment.SIGN_STATUS_NORMAL.equals(status)) {
					//签约成功
					if(!subscription) {
						createOrder();
					}
				}else if(MiriRenPayment.SIGN_STATUS_FAIL.equals(status)) {
					//签约失败
					agreenmentSignDialog(currentActivity);
				}else if(MiriRenPayment.SIGN_STATUS_WAIT_TO_SMS.equals(status)) {
					//需要进行验证码验证
					AgreementSignDialog.getInstance().showCheckCodePhoneInputDialog(currentActivity, 
							AlipayFastPlugin.this, 
							data.ackNo, 
							data.applyId, 
							data.phone);
				}else {
					//当签约状态为未签约的情况
					agreenmentSignDialog(currentActivity);
				}
			}
			
			@Override
			public void onFail(ServerError error) {
				
				//如果提示请重新签约，表示以前有签约过
				//如果有签约，那就不用再显示签约的对话框了;
				if(error.err_code == 4000705) {
					createOrder();
				}else {
					// Any other error is reported, and the agreement dialog is reopened so the
					// user can try again.
					if(resultHandler!=null) {
						resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
					}
					agreenmentSignDialog(currentActivity);
				} 
			}
		});
	}

	@Override
	public void thirdPaySignAckVerify(String ackNo,
			final PluginResultHandler resultHandler) {
		final Activity currentActivity = IdsZenvidexCache.get().getCurrentActivity();
		// Verification needs an "apply_id" in the stored params map; without it, only a hint
		// message is shown.
		if(params.get("apply_id") != null && !TextUtils.isEmpty((String)params.get("apply_id"))) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.putAll(this.params);
			temp.put("ack_no", ackNo);
			// A null context is accepted here because the verify builder reads only the map.
			HashMap<String, Object> params = prepareParams(TYPE_SIGN_VERIFY, temp, null);
			SignVerifyRequest.getInstance().request(params, new RequestCallback() {
				
				@Override
				public void onSuccess(Object result) {
					MiriRenPayment data = (MiriRenPayment) result;
					String status = data.status;
					
					// NORMAL and "WAIT_TO_SMS" are handled the same way: OK is reported first,
					// then an order is created unless this is a subscription. FAIL shows the
					// code-input dialog again, and any other status reopens the agreement dialog.
					if(MiriRenPayment.SIGN_STATUS_NORMAL.equals(status)) {
						if(resultHandler!=null) {
							resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
						}
						if(!subscription) {
							createOrder();
						}
					}else if("WAIT_TO_SMS".equals(status)) {
						if(resultHandler!=null) {
							resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
						}
						if(!subscription) {
							createOrder();
						}
					}else if(MiriRenPayment.SIGN_STATUS_FAIL.equals(status)) {
						AgreementSignDialog.getInstance().showCheckCodePhoneInputDialog(currentActivity, 
								AlipayFastPlugin.this, 
								data.ackNo, 
								data.applyId, 
								data.phone);
					}else {
						agreenmentSignDialog(currentActivity);
					}
				}
				
				@Override
				public void onFail(ServerError error) {
					//如果签约验证失败，继续验证
					AgreementSignDialog.getInstance().showMessage(currentActivity, getString("send_phone_code_wrong"));
					if(resultHandler!=null) {
						resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
					}
				} 
			});
		}else {
			AgreementSignDialog.getInstance().showMessage(currentActivity, getString("send_phone_code_get_hint"));
		}
	}
	
	
	private void alipayAgreementInApp(Context context) {
		String mSkynetPaymentUrl = SkynetConfig.SKYNET_PAYMENT_URL;
		String alipayUrl = "alipay/sign/";
		String url = mSkynetPaymentUrl + alipayUrl;
		
		String base64ParamsStr = "alipays://platformapi/startapp?appId=20000067&url="
				+ url
				+ toServerParamsBase64String(context);
		LogUtil.i(TAG, "uri = "+base64ParamsStr);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(base64ParamsStr));
		context.startActivity(intent);
	}

	private String toServerParamsBase64String(Context context) {
		String appId = (String) IdsZenvidexCache.get().get("appId");
		String uid = (String) IdsZenvidexCache.get().get("uid");
		StringBuilder appIdUidBuilder = new StringBuilder(String.valueOf(appId));
		appIdUidBuilder.append("|");
		appIdUidBuilder.append(uid);
		appIdUidBuilder.append("|").append(getAlipayFastSchemeStrWithPackage(context));
		String base64ParamsStr = com.zalrivio.support.codec.base64.Base64Encoder.encodeToString(appIdUidBuilder.toString().getBytes());
		return base64ParamsStr;
	}
	
	private boolean isAlipayAppExists() {
		Context context = IdsZenvidexCache.get().getApplicationContext();
		// Detects the Alipay app by its package name through ContextUtil.isAvilible.
		return ContextUtil.isAvilible(context, "com.eg.android.AlipayGphone");
	}
	
	
	/**
	 * When the "game_type" config is "1", CREATED_ORDER is sent first with the extra info, the
	 * server id and the reply's order number. OK is always sent afterwards, so that case gives two
	 * callbacks.
	 */
	final void paySuccessCallback(String methodId, String orderId, MiriRenData orderData) {
		if ("1".equals(IdsZenvidexCache.get().getConfig("game_type"))) {
			JsonObject result = new JsonObject();

			result.addProperty("extral_info",
					(String) params.get("extraInfo"));
			result.addProperty("server_id", (String) params.get("serverId"));
			result.addProperty("order_id", orderData.orderNo);

			if (resultHandler != null) {
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.CREATED_ORDER, result));
			}

		}
		if (resultHandler != null) {
			resultHandler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.OK));
			
		}
	}
	
	final void showPaySuccessDialogByAgreenmentSign(Activity activity , String methodId, String orderId, MiriRenData orderData) {
		// The listener receives this plugin, the ids and the parsed order, and the dialog shows
		// the product name from pay().
		FastSuccessDialog.getInstance().createDialog(activity, productName, new PaySuccessDialogListener(AlipayFastPlugin.this,methodId,orderId,orderData)).show();
	}
	
	final void dismissDialog(final ProgressDialog dialog) {
		
		// Each dismiss has its own try block, so a failure on one dialog does not keep the other
		// open.
		if(dialog!=null) {
		try {
			dialog.dismiss();
		}catch(Throwable e) {
			e.printStackTrace();
		}
		}
		try {
			if(agreementDialog!=null && agreementDialog.isShowing()) {
				agreementDialog.dismiss();
			}
		}catch(Throwable e) {
			e.printStackTrace();
		}
	}
	
	private String getAlipayFastSchemeStrWithPackage(Context context) {
		return getPackageNameNoPoint(context) + "://";
	}
	
	private String getPackageNameNoPoint(Context context) {
		String packageName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			packageName = info.packageName;
			// Dots are removed with a regex because '.' alone would match any character. If the
			// lookup fails, the result is "", which makes the scheme just "://".
			packageName = packageName.replaceAll("\\.", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName; 
	}
	
	
	private String getAlipayFastSchemeStrWithGameId(Context context) {
		String game_id = (String) IdsZenvidexCache.get().get("game_id");
		return "ixlavik"+(TextUtils.isEmpty(game_id)?IdsZenvidexCache.get().getConfig("game_id"):game_id)+"://";
	}
	
	public static void dissmissPaydialog() {
		// Clears the field after dismissing so a later check does not see a stale dialog.
		if(payDialog != null && payDialog.isShowing()) {
			payDialog.dismiss();
			payDialog = null;
		}
	}
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	/**
	 * Handles the return from the Alipay app by parsing the intent's data string into key/value
	 * pairs. Only a status of exactly "NORMAL" counts as signed; any other value or a missing
	 * status reports CANCEL with "user cancel".
	 */
	@Override
	public void onNewIntent(Activity context, Intent intent) {
		super.onNewIntent(context, intent);
		String scheme = intent.getScheme();
		String data = intent.getDataString();
		HashMap<String, String> mapRequest = getHashMapFormData(data);
		// status 为 NORMAL 时表示签约成功
		Log.i(TAG, "scheme = "+scheme);
		Log.i(TAG, "data = "+data);
		Log.i(TAG, "mapRequest = " + mapRequest);
		String status = (String)mapRequest.get("status");
		if (status != null && status.equals("NORMAL")) {
			// Stores the sign flag with a synchronous commit so that hadAgreenment sees it at
			// once.
			IdsZenvidexCache.get().getApplicationContext()
			.getSharedPreferences("ixlavik_p", 0).edit()
			.putBoolean("isAlipayFastUser", true).commit();
			
			// Writes the same key that pay() checks, so a later pay() with this map skips the
			// confirm dialog.
			this.params.put("wallet_sign_status","success");
			
			// Marks that signing just happened, so createOrder shows the success dialog instead of
			// reporting at once.
			this.agreementSigned = true;
			createOrder();
			Count.onActionReportEventSingle(Count.DSKY_SDK_FAST_ALIPAY_AGREENMENTSIGN_SUCCESS);
		} else {
			Count.onActionReportEventSingle(Count.DSKY_SDK_FAST_ALIPAY_AGREENMENTSIGN_FAIL);
			// 否则认为签约失败
			resultHandler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.CANCEL,
					"user cancel"));
		}
	}
	
	/**
	 * Splits the whole string on '&' and each piece on '=', keeping only the first two parts. A
	 * piece without '=' maps to "". Values are not URL-decoded. For example, "a=1&b&c=" gives
	 * a→"1", b→"" and c→"", because split drops the trailing empty part. Null input gives an empty
	 * map.
	 */
	private HashMap<String, String> getHashMapFormData(String data) {
		HashMap<String, String> map = new HashMap<String , String>();
		if (data == null) {
			return map;
		}
		String[] req = data.split("[&]");
		for (String item : req) {
			String[] requestArray = item.split("[=]");
			if(requestArray.length >1) {
				map.put(requestArray[0], requestArray[1]);
			}else {
				if(!requestArray[0].isEmpty()) {
					map.put(requestArray[0], "");
				}
			}
		}
		return map;
	}

	/**
	 * Always returns 4, the same value as TYPE_CREATE_ORDER, whatever the method.
	 */
	@Override
	public int getCreateOrderPoint(PaymentMethod method) {
		return 4;
	}


}
