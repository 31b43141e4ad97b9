/*
 * Runs an Alipay password-free payment. pay stores the request and handler and shows a
 * confirmation dialog. OK posts payments/create through createOrder; a server error with code
 * 10000 opens a signing URL instead and sets signStarted. The signing result comes back as an
 * intent, through onNewIntent or onCreate, and notifyPay either retries createOrder or reports an
 * error. onResume reports a cancel if signing began without success, and every result reaches the
 * handler given to pay. onInitialize must run before pay because it builds resourceManager.
 */
package com.zalrivio.android.alipay.nopwd;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.android.alipay.nopwd.bean.Payment;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.PaymentMethod;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.ui.PayConfirmationDialog;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

public class AlipayNoPwdPlugin extends AbstractPaymentPlugin {
	private static final String logTag = "AlipayNoPwdPlugin";
	PayConfirmationDialog confirmDialog;
	/**
	 * Request map from pay, kept because createOrder and the dialog callbacks read it later.
	 */
	HashMap<String, Object> params;
	/**
	 * Receives every result; each use checks it for null, so a missing handler drops results
	 * silently.
	 */
	PluginResultHandler resultHandler;
	Dialog payingDialog;
	ResourceManager resourceManager;
	/**
	 * pay replaces this default with the request's pay_from, which may be null.
	 */
	String payFrom = "";

	private String orderId;
	private String methodId;

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void pay(HashMap<String, Object> params, PluginResultHandler resultHandler) {
		this.params = params;
		this.resultHandler = resultHandler;

		// The id, methodid and pay_from values are kept in fields so later signing events can be
		// reported against the same order.
		this.payFrom = (String) params.get("pay_from");
		orderId = (String) params.get("id");
		methodId = (String) params.get("methodid");
		LogUtil.d(logTag, "alipay pay_from = " + payFrom);
		Count.onActionReportEvent(orderId, Count.ALIPAY_NO_PWD_ENTER,
				payFrom, methodId);
		LogUtil.d(logTag, "===>entry alipay no password pay!!!");
		// The context entry must be an Activity, or this cast throws ClassCastException.
		showPayDialog((Activity) params.get("context"));
	}

	private void showPayDialog(final Activity activity) {
		LogUtil.d(logTag, "showPayDialog start");
		
		// Empty resource strings are skipped, so the dialog keeps whatever notifyText or title the
		// request already carried.
		String notifyText = resourceManager.getString("alipay_nopwd_tip");
		if (!TextUtils.isEmpty(notifyText)) {
			params.put("notifyText", notifyText);
		}
		
		String agreenmentTitle = resourceManager.getString("pay_dialog_alipay_agreement_title");
		if(!TextUtils.isEmpty(agreenmentTitle)){
			params.put("pay_dialog_title", agreenmentTitle);
		}
		
		confirmDialog = new PayConfirmationDialog(activity, resourceManager,
				params,true, false,
				ContextUtil.dip2px(activity, 640f / 2),
				ContextUtil.dip2px(activity, 544f / 2),
				new PayConfirmationDialog.DialogListener() {
					@Override
					public void onOkClick(String currentAmount) {
						LogUtil.d(logTag, "showPayDialog ok button onClick");
						// This progress dialog stays up until createOrder's callback dismisses it;
						// createOrder shows its own second dialog on top.
						payingDialog = ProgressDialog.show(activity, null, resourceManager.getString("alipay_agreenment_paying"));
						payingDialog.show();
						createOrder();
						confirmDialog.dismiss();
					}

					@Override
					public void onCloseClick() {
						
					}

					@Override
					public void onGoToClick() {
					
					}
				});

		confirmDialog.setOnClosedListener(new PayDialogClosedListener(this));
		confirmDialog.show();
	}

	final void createOrder() {
		final Activity activity = (Activity) params.get("context");
		final String methodid = (String) params.get("methodid");
		// The price and type entries must be present; unboxing a missing Float or Integer throws
		// NullPointerException.
		final float price = (Float) params.get("price");
		final String id = (String) params.get("id");

		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(resourceManager.getString("wechat_createorder"));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("product_id", id);
		param.put("p_version", 1);

		// Type defaults to 2. It becomes 8 when the payment type is 3 or the payment comes from
		// either online flow, and then every launch-intent extra except price is copied into the
		// request.
		int type = 2;
		int paymentType = (Integer) params.get("type");
		if (paymentType == 3 || Count.VALUE_ONLINE_NORMAL.equals(payFrom)
				|| Count.VALUE_ONLINE_FAST.equals(payFrom)) {
			type = 8;
			Intent intent = activity.getIntent();
			Bundle extras = intent.getExtras();
			if (extras != null) {
				extras.remove("price");
				for (String key : extras.keySet()) {
					param.put(key, extras.get(key));
				}
			}
		}

		SignSession.getInstance();
		RequestCallback callback = new RequestCallback() {
			@Override
			public void onSuccess(Object response) {
				// Dismiss failures are swallowed so a closed window cannot stop the result from
				// reaching the handler.
				try {
					if (dialog != null) {
						dialog.dismiss();
					}
					if (payingDialog != null) {
						payingDialog.dismiss();
					}
				} catch (Throwable dismissError) {
				}
				Payment payment = (Payment) response;
				String game_type = IdsZenvidexCache.get().getConfig("game_type");

				// For game_type "1" the handler gets two results in turn: CREATED_ORDER with the
				// extra info, server id and new order id, then OK.
				if ("1".equals(game_type)) {
					JsonObject extralInfo = new JsonObject();
					extralInfo.addProperty("extral_info",
							(String) params.get("extraInfo"));
					extralInfo.addProperty("server_id",
							(String) params.get("serverId"));
					extralInfo.addProperty("order_id", payment.id);
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.CREATED_ORDER, extralInfo));
					}
				}

				Count.onActionReportEvent(id, Count.ALIPAY_NO_PWD_PAY_SUCCUESS,
						payFrom, methodid);
				if (resultHandler != null) {
					resultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.OK));
				}
			}

			@Override
			public void onFail(ServerError error) {

				try {
					dialog.dismiss();
					if (payingDialog != null) {
						payingDialog.dismiss();
					}
				} catch (Exception e) {
				}
				// Code 10000 starts signing instead of failing. The handler hears nothing yet;
				// notifyPay or onResume delivers the outcome later.
				if (error.err_code == 10000) {
					alipaySign(activity);
				} else {
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR, error.toString()));
					}
				}
			}
		};

		HashMap<String, Object> pparam = new HashMap<String, Object>();
		pparam.put("type", String.valueOf(type));
		pparam.put("recharge", String.valueOf(price));
		pparam.put("quantity", 1);
		pparam.put("channel_id",
				IdsZenvidexCache.get().getChannelId());
		// Round-tripping through parseInt normalises the id, so "07" is sent as "7"; a null or
		// non-numeric methodid throws NumberFormatException here.
		pparam.put("paymethod", String.valueOf(Integer.parseInt(methodid)));
		pparam.put("price", String.valueOf(price));
		pparam.put("auth_game_type",
				IdsZenvidexCache.get().getConfig("game_type"));
		pparam.put("cli_ver",
				IdsZenvidexCache.get().getConfig("sdk_version"));
		// Added last, so copied extras override the computed fields: an extra named type would
		// replace the 8 set above.
		pparam.putAll(param);

		RequestExecutor.makeRequestInBackground("POST", "payments/create",
				pparam, 1052929, Payment.class, callback);
	}

	final void alipaySign(Activity activity) {
		LogUtil.d(logTag, "===>entry alipay Sign");
		String userId = (String) IdsZenvidexCache.get().get("user_id");
		// The signing URL is built from the cached user_id and opened in any browsable activity
		// that can view it.
		String signUrl = UrlSigner.getSignUrl(userId);
		Log.i(logTag, signUrl);
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addCategory("android.intent.category.BROWSABLE");
		intent.setData(Uri.parse(signUrl));
		activity.startActivity(intent);
		// Set after launching so that the next onResume or onCreate knows a signing round is
		// pending.
		signStarted = true;
		Count.onActionReportEvent(orderId, Count.ALIPAY_NO_PWD_SIGN,
				payFrom, methodId);
	}

	/**
	 * Track one signing round. onResume clears both flags, so each round yields at most one
	 * verdict.
	 */
	private boolean signStarted = false;
	private boolean signSucceeded = false;

	@Override
	public int getCreateOrderPoint(PaymentMethod method) {
		return 4;
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		Log.d(logTag, "onCreate");
		super.onCreate(activity, savedInstanceState);

		// Covers the case where the activity is recreated while signing; the result is read from
		// its launch intent.
		if (signStarted) {
			notifyPay(activity);
		}
	}

	@Override
	public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
	}

	@Override
	public boolean shouldFilter(HashMap<String, Object> context) {
		// Returning true filters this payment out whenever the Alipay app package is not installed
		// on the device.
		if (!ContextUtil.isAvilible(IdsZenvidexCache.get()
				.getApplicationContext(), "com.eg.android.AlipayGphone")) {
			return true;
		}
		return super.shouldFilter(context);
	}

	@Override
	protected void onInitialize(Context applicationContext) {
		// Must finish before any getString call; pay, the dialogs and error messages all read from
		// this manager.
		resourceManager = new ResourceManager(applicationContext);
		resourceManager.addStringPath("ixlavik/payment",
				"string", "values.xml");
		resourceManager.addDrawablePath("ixlavik/payment",
				"drawable");
		resourceManager.commit();
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		super.onNewIntent(activity, intent);
		LogUtil.d(logTag, "===>entry onNewIntent");
		// notifyPay reads activity.getIntent(), so the new intent is installed first, or the old
		// launch intent would be parsed.
		activity.setIntent(intent);
		notifyPay(activity);
	}

	private void notifyPay(Activity activity) {
		LogUtil.d(logTag, "===>notifyPay");
		final Intent intent = activity.getIntent();
		if (intent != null) {
			String scheme = intent.getScheme();
			String dataString = intent.getDataString();
			if (scheme != null && dataString != null) {
				LogUtil.d(logTag, "scheme:" + scheme + ",DataString:"
						+ dataString);
			}
			Uri data = intent.getData();

			// Only data URIs with the scheme checked here count as signing results; other intents
			// leave the flags for onResume to judge.
			if (data != null && "ixlavik".equals(scheme)) {
				String query = data.getQuery();
				LogUtil.d(logTag, "签约成功信息:" + query);
				// A query containing is_success=T marks signing done and creates the order again,
				// now expected to pass.
				if (query != null && query.contains("is_success=T")) {
					signSucceeded = true;
					Count.onActionReportEvent(orderId,
							Count.ALIPAY_NO_PWD_SIGN_SUCCUESS, payFrom,
							methodId);
					createOrder();
				} else {
					// Cleared so the following onResume does not report a second error as a
					// cancel.
					signStarted = false;
					doCallBack(PluginResult.Status.ERROR,
							resourceManager
									.getString("alipay_agreenment_sign_fail"));
				}
			}
		}
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		// Android calls onNewIntent before onResume, so a successful return has already set
		// signSucceeded here. A return without that intent counts as a cancel.
		if (signStarted && !signSucceeded) {
			doCallBack(PluginResult.Status.ERROR,
					resourceManager.getString("alipay_agreenment_cancel_sign"));
			LogUtil.d(logTag, "取消签约");
		}
		signStarted = false;
		signSucceeded = false;
	}

	/**
	 * Returns null for a null or empty key instead of asking the resource manager.
	 */
	public String getString(String key) {
		if (!TextUtils.isEmpty(key)) {
			return resourceManager.getString(key);
		}
		return null;
	}

	/**
	 * A null description becomes an empty string; with no handler the call does nothing.
	 */
	final void doCallBack(PluginResult.Status status, String description) {
		if (resultHandler != null) {
			PluginResult result = new PluginResult(status,
					description == null ? "" : description);
			resultHandler.onHandlePluginResult(result);
		}
	}

}
