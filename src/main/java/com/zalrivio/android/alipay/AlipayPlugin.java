/*
 * Runs an Alipay payment for the payment framework. pay stores the request fields on the instance,
 * refreshes the static company index from a cached config that is at most a week old, and uses
 * aliPayTp to choose a path. The v1 path builds and RSA-signs a quoted key=value order string
 * locally. The v2 path sends the ready-made orderString from the payment result. Each path starts
 * the SDK call on a new thread, and results reach PayResultHandler through payHandler, which reads
 * this instance's fields and reports to resultHandler. Those fields hold only the latest call, so
 * a second pay call before a result arrives replaces the values the handler reads.
 */
package com.zalrivio.android.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.config.SkynetConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.plugin.interfaces.OnAppInitListener;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class AlipayPlugin extends AbstractPaymentPlugin implements OnAppInitListener {

    /**
     * Index into AlipayConfig's sellers, partners and privateKeys arrays. It is static, so every
     * instance shares it, and it keeps its last value when the cached config is missing or stale.
     */
    public static int company = 0;
    private static final String TAG = "AlipayPlugin";
    /**
     * Same value as the msg.what that PayV2Runnable sends and that PayResultHandler acts on.
     */
    private static final int MSG_PAY_RESULT = 1;
    private String payVersion;
    private ResourceManager resourceManager;
    private String payFrom = "";
    /**
     * payId, methodId, resultHandler, payParams, orderString and fromEwallet are package-private
     * so PayResultHandler and PayV2Runnable can read them for the current payment.
     */
    String payId = "";
    String methodId = "";
    PluginResultHandler resultHandler;
    HashMap<String, Object> payParams;
    String orderString;
    private boolean initialized = false;
    boolean fromEwallet=false;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * plugin, so results posted from pay threads are handled there; building the plugin on a
     * thread without a Looper throws.
     */
    Handler payHandler = new PayResultHandler(this);

    @Override
    public boolean shouldFilter(HashMap<String, Object> params) {
        boolean networkIsOk = ContextUtil.isServerReachable(IdsZenvidexCache.get().getApplicationContext());
        return !networkIsOk;
    }

    @Override
    public void pay(HashMap<String, Object> params, PluginResultHandler resultHandler) {
        payParams = params;
        //print payParams value--->
        LogUtil.e(TAG, "<---Alipay pay params");
        Collection<String> values = payParams.keySet();
        for (String key : values) {
            LogUtil.d(TAG, key + ":" + payParams.get(key) + "\n");
        }
        LogUtil.e(TAG, "Alipay pay params--->");

        // result.payment must be present as a map; otherwise the next line throws and pay does not
        // catch it.
        HashMap<String, Object> payment = (HashMap<String, Object>) params.get("result.payment");
        orderString = (String) payment.get("orderString");
        payVersion = (String) payment.get("aliPayTp");
        LogUtil.d(TAG, "alipay orderString = " + orderString);
        payFrom = (String) params.get("pay_from");
        payId = (String) params.get("id");
        methodId = (String) params.get("methodid");
        // When present, fromEwallet must be a Boolean; when absent it is false. It selects which
        // statistics events PayResultHandler reports.
        if (params.containsKey("fromEwallet")) {
            fromEwallet = (boolean) params.get("fromEwallet");
        } else {
            fromEwallet = false;
        }
        LogUtil.d(TAG, "alipay pay_from = " + payFrom);
        Count.onActionReportEventOne(payId, Count.DSKY_SDK_ALIPAY_CLICK, methodId);
        LogUtil.d(TAG, "===>Alipay pay!!!");
        Activity context = (Activity) params.get("context");
        this.resultHandler = resultHandler;
        String cacheKey = "s_company_mini_config";
        SharedPreferences sp = IdsZenvidexCache.get().getApplicationContext().getSharedPreferences(cacheKey, Context.MODE_PRIVATE);
        String result = sp.getString("company", null);
        // With no saved time the default is now, so diff is 0; the null result still skips the
        // cached branch.
        long cacheTime = sp.getLong("time", System.currentTimeMillis());
        long diff = System.currentTimeMillis() - cacheTime;
        // The cached company is used only if it was saved at most 7 days ago: 1000*60*60*24*7 =
        // 604,800,000 ms, which still fits in an int. A parse failure resets company to 0. The
        // payment proceeds on both branches.
        if (result != null && diff <= 1000 * 60 * 60 * 24 * 7) {
            LogUtil.d(TAG, "Alipay pay222");
            try {
                JSONObject tmp = new JSONObject(result);
                company = tmp.optJSONObject("result").optInt("company");
            } catch (Exception e) {
                company = 0;
                e.printStackTrace();
            }
            processPay(context, params);
        } else {
            processPay(context, params);
        }
    }

    private void processPay(Activity context, HashMap<String, Object> params) {
        // v1 is also used for any other or missing aliPayTp value.
        if ("v1".equals(payVersion)) {
            LogUtil.d(TAG, "----->doPayV1");
            doPayV1(context, params);
        } else if ("v2".equals(payVersion)) {
            LogUtil.d(TAG, "----->doPayV2,orderString:" + orderString);
            doPayV2(context);
        } else {
            LogUtil.d(TAG, "----->doPayV1 default");
            doPayV1(context, params);
        }
    }

    private void doPayV2(final Activity context) {
        // An empty orderString starts no thread and sends no result, so resultHandler is not
        // called on that path.
        if (!TextUtils.isEmpty(orderString)) {
            new Thread(new PayV2Runnable(this, context)).start();
        }
    }

    private void doPayV1(final Activity context, HashMap<String, Object> params) {
        try {
            LogUtil.d(TAG, "company :" + company);
            // Any exception while signing or URL-encoding reports "sign error" with a
            // payFrom-specific failure event. Other exceptions, such as a missing price, reach the
            // outer catch and report "order error".
            String orderInfo = getOrderInfo(params);

            //RSA签名
            String signType = getSignType();
            String sign = "";
            try {
                sign = sign(signType, orderInfo);
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (Exception e) {
                if (resultHandler != null) {
                    // If pay_from was absent, payFrom.equals throws here, and the outer catch then
                    // reports "order error".
                    if (payFrom.equals(Count.VALUE_PAY_FROM_LDB)) {
                        Count.onActionReportEvent(payId, Count.ALIPAY_PAY_FROM_LDB_FAIL, payFrom, methodId);
                    } else if (payFrom.equals(Count.VALUE_PAY_FROM_LDMEMBER)) {
                        Count.onActionReportEvent(payId, Count.ALIPAY_PAY_FROM_LDMEMBER_FAIL, payFrom, methodId);
                    } else {
                        Count.onActionReportEvent(payId, Count.ALIPAY_FAIL, payFrom, methodId);
                    }

                    PluginResult result = new PluginResult(Status.ERROR, "sign error");
                    resultHandler.onHandlePluginResult(result);
                }
                return;
            }
            // The signature covers only the string from getOrderInfo; sign="<encoded>" and
            // sign_type="RSA" are appended after it.
            orderInfo += "&" + "sign=\"" + sign + "\"" + "&" + getSignType();
            LogUtil.d(TAG, "===>beforeOrderinfo:" + orderInfo);
            // Runs the signed order on a new thread, so this method returns before the payment
            // completes.
            Runnable payRunnable = new PayRunnable(this, context, orderInfo);
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, "order error"));
            }
        }
    }

    public String getString(String rid) {
        // Returns null for a null or empty id without querying resourceManager.
        if (!TextUtils.isEmpty(rid)) {
            return resourceManager.getString(rid);
        } else {
            return null;
        }
    }

    /**
     * Builds a 10-character MMddHHmmss timestamp, appends a random int and keeps 15 characters.
     * For example, 0312143005 followed by 1234567890 gives 031214300512345. A negative int
     * contributes its minus sign.
     */
    public static String getOutTradeNo( ) {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);

        return key;
    }

    /**
     * Builds the unsigned order as key="value" pairs joined by &. The price comes from the Float
     * "price" entry and is overridden by the String "order.price" when that key exists.
     */
    private String getOrderInfo(HashMap<String, Object> params) {
        // 订单号
        String orderId = (String) params.get("order.id");
        // 商品名称
        String subject = (String) params.get("name");
        // 商品详情
        String body = (String) params.get("desc");
        // 商品金额
        float price = 0;
        price = (Float) params.get("price");
        if (params.containsKey("order.price")) {
            price = Float.valueOf((String) params.get("order.price"));
        }
        LogUtil.d(TAG, "getOrderInfo name:" + subject + ",desc:" + body + ",money:" + price + ",orderId:" + orderId);
        // 签约支付宝账号或卖家支付宝账号
        String seller = AlipayConfig.sellers[company];

        //ledoubi callback url
        String callbackUrl = "";

        // payFrom values equal to Count.VALUE_PAY_FROM_LDB or VALUE_PAY_FROM_LDMEMBER get their
        // own notify URL; SkynetConfig modes 3 and 4 select the development hosts.
        if (payFrom.equals(Count.VALUE_PAY_FROM_LDB) || payFrom.equals(Count.VALUE_PAY_FROM_LDMEMBER)) {
            if (SkynetConfig.CURRENT_MODE == 3 || SkynetConfig.CURRENT_MODE == 4) {
                callbackUrl = "http://coins-dev.example:8819/alipay_notify_v2";
            } else {
                callbackUrl = "http://coins.example/alipay_notify_v2";
            }
            LogUtil.d(TAG, "alipay from ldb callback url=" + callbackUrl);
        } else {
            if (SkynetConfig.CURRENT_MODE == 3 || SkynetConfig.CURRENT_MODE == 4) {
                callbackUrl = "http://callback-dev.example:10800/payCallback/aliPay";
            } else {
                callbackUrl = SkynetConfig.SKYNET_PAYMENT_URL + "payCallback/aliPay";
            }
        }

        if (SkynetConfig.DEBUG_VERSION) {
            Log.i(TAG, "alipay callback url=" + callbackUrl);
        }

        // 构造参数表
        String orderInfo = "partner=" + "\"" + AlipayConfig.partners[company] + "\"";
        orderInfo += "&";
        orderInfo += "seller_id=" + "\"" + seller + "\"";
        orderInfo += "&";
        orderInfo += "out_trade_no=" + "\"" + orderId + "\"";
        orderInfo += "&";
        orderInfo += "subject=" + "\"" + subject + "\"";
        orderInfo += "&";
        orderInfo += "body=" + "\"" + body + "\"";
        orderInfo += "&";
        orderInfo += "total_fee=" + "\"" + price + "\"";
        orderInfo += "&";
        orderInfo += "notify_url=" + "\"" + callbackUrl + "\"";
        // 接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"" + 30 + "m" + "\"";

        LogUtil.d(TAG, "===>orderinfo=" + orderInfo);
        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     * 
     * @param content
     *            待签名订单信息
     */
    public String sign(String signType, String content) {
        // Returns null when either argument is empty, and URL-encoding that null in doPayV1 then
        // throws, which reports a sign error.
        if (TextUtils.isEmpty(signType) || TextUtils.isEmpty(content)) {
            return null;
        }
        // RSA加密签名
        return RsaSigner.sign(content, AlipayConfig.privateKeys[company]);
    }

    /**
     * get the sign type we use. 获取签名方式
     * 
     */
    public String getSignType() {
        // Appended verbatim after the signature in doPayV1.
        return "sign_type=\"RSA\"";
    }

    @Override
    public boolean isEnabled() {
        boolean isEnabled = false;
        try {
            Class.forName("com.alipay.sdk.app.PayTask", false, getClass().getClassLoader());
            isEnabled = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "===>aliminipay isEnabled = " + isEnabled);
        return isEnabled;
    }

    /**
     * Nothing is sent when no handler is set or resultStatus is null or empty.
     */
    final void doCallBack(Status status, String resultStatus) {
        if(resultHandler != null && !TextUtils.isEmpty(resultStatus)){
            PluginResult result = new PluginResult(status, "resultStatus: "+resultStatus+" or sign error");
            resultHandler.onHandlePluginResult(result);
        }
    }

    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public int getCreateOrderPoint(PaymentMethod paymentMethod) {
        return 1;
    }

    @Override
    public void onAppInit(Activity appActivity) {
        LogUtil.d(TAG, "===>aliminipay onAppInit:" + Process.myPid());
        new AlipayUserMaturity().getMaturityFromServer(appActivity);
    }
}
