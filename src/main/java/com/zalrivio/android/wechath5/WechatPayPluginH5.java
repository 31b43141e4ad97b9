/*
 * Runs one payment flow as a single shared plugin instance. It starts from the params map given to
 * pay. When the map is flagged as a wallet payment, it URL-decodes a deep link and opens it in a
 * web view. Otherwise it builds a signed create-order request and hands it to CreateOrderRequest
 * with a callback object. Both the create-order and order-query requests are signed the same way:
 * the request JSON is Base64-encoded, then the MD5 of that text with the app key appended is taken
 * and uppercased. The flows share state through fields set in pay (payParams, resultHandler,
 * activity, orderId) and the static waitingForReturn flag, which onResume reads to start the order
 * query. onInitialize must run before any getString call, and pay before onResume.
 */
package com.zalrivio.android.wechath5;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrivio.android.wechath5.bean.WxPayData;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.PaymentMethod;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.internal.PluginListener;
import com.zalrivio.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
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
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

public class WechatPayPluginH5 extends AbstractPaymentPlugin implements PluginListener {

    private static final String LOG_TAG = "WechatPayPluginH5";

    /**
     * Zero-length array used only as the monitor for the one-time creation in getInstance.
     */
    private static byte[] LOCK = new byte[0];

    private static WechatPayPluginH5 instance = null;

    PluginResultHandler resultHandler = null;

    ResourceManager resourceManager = null;

    private String onlinePayType = "";

    /**
     * Replaced by a new object on each createPreOrder call, holding that call's start time and
     * method id.
     */
    static JsonObject createOrderStats = null;

    String methodId = "";

    /**
     * Stays null until ewalletPay reads it from the "order.id" param; initQueryParams builds no
     * query while it is null or empty.
     */
    String orderId = null;

    String productId = "";

    private String productName = "";

    /**
     * Set from the "context" param in pay; waitingDialog builds its query with this activity, not
     * with the one passed to onResume.
     */
    Activity activity;

    JsonObject requestParams = new JsonObject();

    boolean isFromEwallet = false;

    /**
     * Static and public: reset to false at the start of each pay and set true only after the
     * wallet web view is launched; while true, every onResume shows the waiting dialog and sends
     * an order query.
     */
    public static boolean waitingForReturn = false;

    /**
     * Kept as a field so waitingDialog can skip showing a second dialog and dismissProgressDialog
     * can close the one already open.
     */
    private ProgressDialog progressDialog = null;

    private static final int WECHAT_TYPE_ONE = 1;
    private static final int WECHAT_TYPE_TWO = 2;

    private WechatPayPluginH5() {
    }

    /**
     * Double-checked lazy creation under LOCK, so concurrent first calls still get one instance;
     * the elapsed time is logged on every call.
     */
    public static WechatPayPluginH5 getInstance() {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new WechatPayPluginH5();
                }
            }
        }
        long endTime = System.currentTimeMillis();
        LogUtil.d("leaderboard", "init UserPlugin take time:" + (endTime - startTime));
        return instance;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Params of the latest pay call; initCreateOrderParams reads the coupon code from it, and
     * waitingDialog builds the order query from it.
     */
    private HashMap<String, Object> payParams;

    /**
     * {@inheritDoc}
     */
    @Override
    public void pay(HashMap<String, Object> params, final PluginResultHandler resultHandler) {
        // Stored first so that a later onResume, which gets no params, queries with this call's
        // values.
        payParams = params;
        LogUtil.i(LOG_TAG, "wechatH5 pay");
        LogUtil.e(LOG_TAG, "<---" + LOG_TAG + " pay params");
        for (String key : params.keySet()) {
            LogUtil.d(LOG_TAG, key + ":" + params.get(key) + "\n");
        }
        LogUtil.e(LOG_TAG, LOG_TAG + " pay params--->");
        this.resultHandler = resultHandler;
        // Each value is cast directly, so a value of another type throws ClassCastException here.
        productId = (String) params.get("id");
        productName = (String) params.get("productName");
        methodId = (String) params.get("methodid");
        //ewallet
        if (params.containsKey("fromEwallet")) {
            // "fromEwallet" must be a Boolean when present; a missing key means a normal
            // create-order payment.
            isFromEwallet = (Boolean) params.get("fromEwallet");
        } else {
            isFromEwallet = false;
        }
        // Cleared so a wallet flow left open by an earlier call does not start an order query on
        // the next resume.
        waitingForReturn = false;

        activity = (Activity) params.get("context");

        // "price" must be a Float; a missing entry throws NullPointerException when unboxed.
        final float price = (Float) params.get("price");

        // The user gets both a toast and an ERROR result with the same localized text, and nothing
        // is sent to the server.
        if (!isWechatAvilible()) {
            super.makeToast(getString("wechat_dont_install"));
            this.resultHandler.onHandlePluginResult(new PluginResult(
                    PluginResult.Status.ERROR, getString("wechat_dont_install")
            ));
            return;
        }

        Count.onActionReportEventOne(productId, Count.DSKY_SDK_WECHAT_H5_PAY_CLICK, methodId);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("product_id", productId);
        // "type" must be an Integer. When the condition holds, the launching activity's intent
        // extras are copied into the map, leaving out "price".
        if ((Integer) params.get("type") == 3 || onlinePayType == Count.VALUE_ONLINE_NORMAL || onlinePayType == Count.VALUE_ONLINE_FAST) {
            Intent intent = activity.getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                extras.remove("price");
                for (String key : extras.keySet()) {
                    map.put(key, extras.get(key));
                }
            }
        }

        // Wallet payments skip order creation and rely on the deep link; all others create a
        // pre-order first.
        if (isFromEwallet) {
            ewalletPay(params);
        } else {
            createPreOrder(params);
        }
    }

    // 钱包支付：解码深链接并打开支付页面
    private void ewalletPay(HashMap<String, Object> params) {
        String deepLink = (String) params.get("deepLink");
        String decodeDeepLink = "";
        try {
            // The deep link arrives URL-encoded. For example, "a%3Db" decodes to "a=b". A null
            // deepLink throws NullPointerException, which is not caught here.
            decodeDeepLink = URLDecoder.decode(deepLink, "UTF-8");
            LogUtil.d(LOG_TAG, "decodeDeepLink:" + decodeDeepLink);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(
                        PluginResult.Status.ERROR, e1.getMessage()));
            }
            return;
        }

        // Recorded so the order query started on return from the web view can name the order.
        orderId = (String) params.get("order.id");

        Intent intent = new Intent(activity, WechatWebviewActivity.class);
        intent.putExtra("deepLink", decodeDeepLink);
        activity.startActivity(intent);
        // Set only after startActivity, so the next onResume, when the user comes back from the
        // web view, starts the query.
        waitingForReturn = true;

    }


    /**
     * 生成预订单，调取服务器接口
     *
     * @param params
     */
    private void createPreOrder(final HashMap<String, Object> params) {
        LogUtil.e(LOG_TAG, "<---WechatPayPlugin createPreOrder");
        for (String key : params.keySet()) {
            LogUtil.d(LOG_TAG, key + ":" + params.get(key) + "\n");
        }
        LogUtil.e(LOG_TAG, "WechatPayPlugin createPreOrder--->");
        Activity activity = (Activity) params.get("context");
        // Non-cancelable dialog that blocks the UI during order creation. It is handed to the
        // callback object, and only the early-return path below dismisses it here.
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(getString("wechat_createorder"));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // 获取请求服务器的数据
        HashMap<String, Object> requestParams = prepareCreateOrderParams(params, activity);
        // An empty map means initCreateOrderParams already reported pay_params_error, so no second
        // result is sent. A null map means encoding or signing failed, which is reported as
        // server_error.
        if (requestParams == null || requestParams.size() == 0) {
            dialog.dismiss();
            if (resultHandler != null && requestParams == null) {
                resultHandler.onHandlePluginResult(new PluginResult(
                        PluginResult.Status.ERROR, getString("server_error")));
            }
            return;
        }
        CustomEventPoint("jh_event_id_createOrder_point", "createOrder", "0", null);
        createOrderStats = new JsonObject();
        final long startTime = System.currentTimeMillis();
        createOrderStats.addProperty("startTime", startTime);
        createOrderStats.addProperty("methodId", 1001);
        CreateOrderRequest.getInstance();
        CreateOrderRequest.createOrder(requestParams, new WechatPayPluginH5Closure(this, dialog, params, startTime));

    }

    /**
     * createOrder的数据校验
     *
     * @return
     */
    final boolean dataVerify(String data, String sign) {
        try {
            String appKey = IdsZenvidexCache.get().getConfig("appKey");
            if (appKey == null || TextUtils.isEmpty(appKey)) {
                return false;
            }
            String dataKey = data + appKey;
            String md5 = Utils.md5(dataKey).toUpperCase();
            LogUtil.d(LOG_TAG, "orderCreateDataVerify data md5:" + md5);
            if (dataKey != null && !TextUtils.isEmpty(dataKey)
                    && md5 != null && !TextUtils.isEmpty(md5)) {
                if (sign.equals(md5)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(LOG_TAG, "orderCreateDataVerify signVerify exception:" + e.getMessage());
        }
        return false;
    }

    /**
     * 生成创建订单的请求参数（data、sign、signType）
     *
     * @param params
     * @return
     */
    private HashMap<String, Object> prepareCreateOrderParams(
            HashMap<String, Object> params, Activity activity) {
        JsonObject jsonData = initCreateOrderParams(params, activity);
        if (jsonData == null) {
            return new HashMap<String, Object>();
        }
        String data = null;
        try {
            data = Base64.encode(jsonData.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        if (data == null || TextUtils.isEmpty(data)) {
            return null;
        }
        String appKey = IdsZenvidexCache.get().getConfig("appKey");
        if (appKey == null || TextUtils.isEmpty(appKey)) {
            return null;
        }
        String source = data + appKey;
        String sign = "";
        try {
            sign = Utils.md5(source.toString().getBytes("UTF-8"));
            sign = URLEncoder.encode(sign.toUpperCase(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (sign == null || TextUtils.isEmpty(sign)) {
            return null;
        } else {
            LogUtil.d(LOG_TAG, "===> createOrder data:" + data + "\n sign:" + sign);
        }
        HashMap<String, Object> rp = new HashMap<String, Object>();
        try {
            rp.put("data", URLEncoder.encode(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        rp.put("sign", sign);
        rp.put("signType", "MD5");
        return rp;
    }

    // 获取微信支付时候的参数
    private JsonObject initCreateOrderParams(
            HashMap<String, Object> params, Activity activity) {
        LogUtil.d(LOG_TAG, "WechatPayPlugin initCreateOrderParams");
        JsonObject randomDataJson = null;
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
        // "quantity" must be an Integer; a missing entry throws NullPointerException when unboxed.
        int quantity = (Integer) params.get("quantity");
        float price = (Float) params.get("price");
        String payMethod = (String) params.get("payMethod");
        String extraInfo = (String) params.get("extraInfo");
        String callbackUrl = (String) params.get("callbackUrl");
        // An empty payMethod, or "-1", falls back to "1001" before validation, so payMethod never
        // fails the check below.
        if (TextUtils.isEmpty(payMethod) || "-1".equals(payMethod)) {
            payMethod = "1001";
        }
        // Zero or negative quantities become 1. For example, -3 is sent as 1.
        if (quantity <= 0)
            quantity = 1;

        // Only these six fields are required. The others, such as osVersion, telOper, extraInfo
        // and callbackUrl, may be null and are added as they are.
        if (outOrderNo == null || TextUtils.isEmpty(outOrderNo)
                || appId == null || TextUtils.isEmpty(appId)
                || uid == null || TextUtils.isEmpty(uid)
                || channelId == null || TextUtils.isEmpty(channelId)
                || productId == null || TextUtils.isEmpty(productId)
                || payMethod == null || TextUtils.isEmpty(payMethod)) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(
                        PluginResult.Status.ERROR, getString("pay_params_error")));
            }
            return null;
        }

        JsonObject randomDataIn = new JsonObject();
        randomDataIn.addProperty("appId", appId);
        randomDataIn.addProperty("uid", uid);
        randomDataIn.addProperty("appVersion", appVersion);
        randomDataIn.addProperty("sdkVersion", sdkVersion);
        randomDataIn.addProperty("imei", imei);
        randomDataIn.addProperty("imsi", imsi);
        randomDataIn.addProperty("udid", udid);
        randomDataIn.addProperty("channelId", channelId);
        randomDataIn.addProperty("osVersion", osVersion);
        randomDataIn.addProperty("deviceName", deviceName);
        randomDataIn.addProperty("telOper", telOper);
        randomDataIn.addProperty("netType", netType);

        randomDataIn.addProperty("outOrderNo", outOrderNo);
        randomDataIn.addProperty("productId", productId);
        randomDataIn.addProperty("quantity", quantity);
        randomDataIn.addProperty("price", price);
        randomDataIn.addProperty("payMethod", payMethod);
        randomDataIn.addProperty("extraInfo", extraInfo);
        randomDataIn.addProperty("callbackUrl", callbackUrl);
        // Comes from the field set in pay, not from the params passed in.
        randomDataIn.addProperty("productName", productName);

        //优惠券相关信息
        if (!TextUtils.isEmpty((String) payParams.get("couponCode"))) {
            randomDataIn.addProperty("couponCode", (String) params.get("couponCode"));
            randomDataIn.addProperty("couponDiscount", (String) params.get("couponDiscount"));
            randomDataIn.addProperty("orderAmount", (String) params.get("orderAmount"));
            randomDataIn.addProperty("gameId", (String) params.get("gameId"));
            randomDataIn.addProperty("platform","2");


        }
        randomDataJson = randomDataIn;

        return randomDataJson;
    }

    @Override
    public boolean shouldFilter(HashMap<String, Object> params) {
        //数据服务器是否可用
        boolean isReachable = ContextUtil.isServerReachable(IdsZenvidexCache.get().getApplicationContext());
        //微信是否安装
        return !isReachable || !isWechatAvilible();
    }

    //微信是否安装
    public boolean isWechatAvilible() {
        // Checks by package name through the application context, so it works before pay has
        // stored an activity.
        boolean installed = ContextUtil.isAvilible(IdsZenvidexCache.get().getApplicationContext(), "com.tencent.mm");
        LogUtil.i(LOG_TAG, "isWechatAvilible" + installed);
        return installed;
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.i(LOG_TAG, "wechatH5 onResume = " + waitingForReturn);
        if (waitingForReturn) {
            waitingDialog(activity);
        }
        super.onResume(activity);
    }

    /**
     * Returns early when the dialog is already showing, so repeated resumes do not stack dialogs
     * or send duplicate queries. If the query params cannot be built, for example when orderId was
     * never set, it reports wechat_buy_fail and sends no request.
     */
    private void waitingDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            LogUtil.e(LOG_TAG, "waitingDialog is show ");
            return;
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString("wechat_search_results"));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        HashMap<String, Object> requestData = prepareQueryParams(payParams, activity);
        /*
         * 请求服务器的数据不对
         */
        if (requestData == null || requestData.size() == 0) {
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(
                        PluginResult.Status.ERROR, getString("wechat_buy_fail")));
            }
            return;
        }
        Set<String> set = requestData.keySet();
        for (String key : set) {
            LogUtil.d(LOG_TAG, key + ":" + requestData.get(key));
        }
        // The WxPayData response goes to a callback object holding this plugin.
        RequestExecutor.makeRequestInBackground("POST", "app/orderQuery", requestData, 1118464, WxPayData.class, new WechatPayPluginH5Closure2(this));
    }

    /**
     * Package-private so the callback objects can close the query dialog. Exceptions from
     * dismissing, such as a window that is already gone, are printed and swallowed.
     */
    final void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onInitialize(Context context) {
        // Must run before getString, which otherwise dereferences a null resourceManager.
        resourceManager = new ResourceManager(context);
        resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
        resourceManager.commit();
    }

    /**
     * An empty or null key returns null without a lookup.
     */
    public String getString(String key) {
        if (!TextUtils.isEmpty(key)) {
            return resourceManager.getString(key);
        }
        return null;
    }

    /**
     * 获取查询订单服务器是否支付成功的请求参数
     *
     * @param params
     * @return
     */
    private HashMap<String, Object> prepareQueryParams(
            HashMap<String, Object> params, Activity activity) {
        if (params == null || params.size() == 0 || activity == null) {
            return null;
        }
        JsonObject jsonData = initQueryParams(params, activity);
        if (jsonData == null) {
            return null;
        }
        String data = null;
        try {
            data = Base64.encode(jsonData.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        if (data == null || TextUtils.isEmpty(data)) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(data);
        String appKey = IdsZenvidexCache.get().getConfig("appKey");
        if (appKey == null || TextUtils.isEmpty(appKey)) {
            return null;
        }
        sb.append(appKey);
        String sign = "";
        try {
            sign = Utils.md5(sb.toString().getBytes("UTF-8"));
            sign = URLEncoder.encode(sign.toUpperCase(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (sign == null || TextUtils.isEmpty(sign)) {
            return null;
        } else {
            LogUtil.d(LOG_TAG, "===> prepareQueryParams data:" + data + "\n sign:" + sign);
        }
        HashMap<String, Object> rp = new HashMap<String, Object>();
        try {
            rp.put("data", URLEncoder.encode(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        rp.put("sign", sign);
        rp.put("signType", "MD5");
        return rp;
    }


    // 获取查询订单服务器是否支付成功的请求参数
    private JsonObject initQueryParams(
            HashMap<String, Object> params, Activity activity) {
        String appId = (String) IdsZenvidexCache.get().get("appId");
        String payMethod = (String) params.get("payMethod");
        if (TextUtils.isEmpty(payMethod) || "-1".equals(payMethod)) {
            payMethod = "1001";
        }
        if (orderId == null || TextUtils.isEmpty(orderId) || appId == null || TextUtils.isEmpty(appId)) {
            return null;
        } else {
            LogUtil.d(LOG_TAG, LOG_TAG + " initQueryParams" + " appid:" + appId + ",orderId:" + orderId + ",payMethod:" + payMethod);
        }
        JsonObject randomDataIn = new JsonObject();
        randomDataIn.addProperty("appId", appId);
        randomDataIn.addProperty("orderNo", orderId);
        randomDataIn.addProperty("payMethod", payMethod);
        return randomDataIn;
    }

    /**
     * 微信支付埋点统计
     *
     * @param label
     * @param action
     * @param value
     */

    public static void CustomEvent(String label, String action, String value) {
        // Calls a static method by reflection on a class that may be absent. Any failure,
        // including a missing class or method, is silently ignored, so statistics never interrupt
        // a payment.
        try {
            Class clz = Class.forName("com.miriren.android.DskyDlogPlugin");
            Method md = clz.getDeclaredMethod("CustomEvent", String.class, String.class, String.class);
            md.setAccessible(true);
            md.invoke(clz, label, action, value);
        } catch (Exception e) {

        }
    }

    /**
     * 微信支付埋点统计
     *
     * @param eventId
     * @param label
     * @param action
     * @param value
     */

    public static void CustomEventPoint(String eventId, String label, String action, String value) {
        // Same reflective, failure-ignoring call as CustomEvent, with an extra event id argument.
        try {
            Class clz = Class.forName("com.miriren.android.DskyDlogPlugin");
            Method md = clz.getDeclaredMethod("CustomEventPoint", String.class, String.class, String.class, String.class);
            md.setAccessible(true);
            md.invoke(clz, eventId, label, action, value);
        } catch (Exception e) {

        }
    }

    @Override
    public int getCreateOrderPoint(PaymentMethod paymentMethod) {
        // Returns the same constant whatever the payment method.
        return 4;
    }
}
