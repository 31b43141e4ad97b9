/*
 * Drives one purchase inside its host activity. onCreate reads the launch intent (pay bean, method
 * id, show type, item identifier), resolves the item through PaymentPlugin, and then shows a
 * charge-center dialog, shows a method-selection dialog, or starts paying at once. Paying follows
 * a fixed order: preparePay or preparePayWithPrice resolves the PaymentMethod and
 * AbstractPaymentPlugin and builds payParams, then startDskyPaymentPlugin or startPaymentPlugin
 * either creates a signed server order first or goes straight to startPay, which posts the pay
 * task. Results are funnelled into notifyTransaction, which logs analytics JSON, decides whether
 * to finish, retry or keep the selection dialog, and hands a result bundle to
 * PaymentPlugin.onTransactionFinished.
 */
package com.miriren.android.frame.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.config.SkynetConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.Base64;
import com.ixlavik.zenvidex.lib.utils.BasicConfig;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.DeviceIdUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.ResourseId;
import com.zalrivio.lib.utils.Utils;
import com.miriren.android.DskyDlogPlugin;
import com.miriren.android.MiriRenBean;
import com.miriren.android.MiriRenImpl;
import com.miriren.android.frame.ActivitiesRequester;
import com.miriren.android.frame.OrderCreator;
import com.miriren.android.frame.OrderIdEncoder;
import com.miriren.android.frame.PaymentPlugin;
import com.miriren.android.frame.SecurityAppDetector;
import com.miriren.android.frame.SelectMeThod;
import com.miriren.android.frame.bean.ChargeMethod;
import com.miriren.android.frame.bean.ChargeWrapper;
import com.miriren.android.frame.bean.Item;
import com.miriren.android.frame.bean.NoticeRecordData;
import com.miriren.android.frame.methodcontrol.MethodControl;
import com.miriren.android.notice.NoticeDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many fields are package-private rather than private. The listener, runnable and callback objects
 * created below receive this fragment as their first argument. Host events such as resume, pause,
 * destroy, focus changes and activity results arrive through the onActivity*, onWindowFocusChanged
 * and handleActivityResult methods rather than through Fragment overrides.
 */
public final class PaymentFragment extends Fragment {
    /**
     * Passed to the payment plugin under the "tel" key by preparePay, preparePayWithPrice and
     * startEWalletPay.
     */
    public static final String SERVICE_PHONE = "4001234567";

    /**
     * Method id meaning the user backed out. preparePay and preparePayWithPrice answer it with a
     * CANCEL result, and notifyTransaction treats it as a terminal case that always builds and
     * delivers the result bundle.
     */
    public static final int CANCEL_METHOD_ID = -2;

    /**
     * Resolved once, when the class is initialized, so PaymentPlugin.getInstance() must already be
     * usable at that moment. It is sent to plugins under the "company" key.
     */
    public static final String GAME_COMPANY = PaymentPlugin.getInstance()
            .getString("payment_game_company");

    private static final String LOG_TAG = "IxlavikActivity";

    private static final String NOTICE_FLAG_KEY = "payment.notice.flag";
    private static final String NOTICE_CONTENT_KEY = "payment.notice.content";

    /**
     * Sentinel default for the "sms_code" extra in handleActivityResult. Only a code different
     * from it is copied into the result JSON, so a missing extra adds nothing.
     */
    private static final int SMS_CODE_DEFAULT = 991;


    /**
     * Method-selection dialog created by showSelectCenter. It is dismissed before a new one is
     * shown and again in notifyTransaction before the result is handed on.
     */
    private Dialog selectDialog;

    NoticeDialog noticeDialog;
    ProgressDialog loadingDialog;

    ResourceManager resourceManager;

    PaymentPlugin paymentPlugin;
    /**
     * Set once a result has been handled: in notifyTransaction and on the early exits of onCreate.
     * onActivityDestroy reports CANCEL only while it is still false, which stops a second report
     * after a normal finish.
     */
    boolean finished;

    /**
     * Plugin chosen by the last prepare call. While it is null, onCreate stops, both start methods
     * return at once, and lifecycle forwarding is skipped.
     */
    AbstractPaymentPlugin plugin = null;
    private AlertDialog paidNotifyDialog;

    Activity activity;
    /**
     * Read from "show_type" with default 1. onCreate branches on 2, 3 and 5. notifyTransaction has
     * separate finishing rules for 3 and 4, and for every other value it finishes the activity
     * unless the status is CREATED_ORDER.
     */
    int showType;

    private BroadcastReceiver packageReceiver;
    private AlertDialog installDialog;

    /**
     * Equals the default used when the intent carries no "show_type", which routes onCreate to the
     * direct-payment path at its end.
     */
    private static final int SHOW_TYPE_PAY_METHOD = 1;

    String descOnline;

    /**
     * Set only when still zero, so it keeps the first creation time of this instance. buildOrderId
     * embeds it, and the OK result bundle derives client_time and callback_use_time from it in
     * seconds.
     */
    private long startTimeMillis;
    boolean transactionSucceeded;

    /**
     * Multiplier from the "customDiscount" extra, defaulting to 1. It is sent to the plugin as
     * text and to order creation as "discount".
     */
    double customDiscount;
    private int transactionId;
    int methodId;
    Item item;
    boolean isDirect = false;
    private boolean subscription;
    private String wxPlanId = null;

    PluginManager pluginManager = null;
    private boolean fromMaturity = false;
    PaymentMethod paymentMethod;
    /**
     * Static, so the value is shared by every instance; notifyTransaction replaces it on each
     * result.
     */
    static JsonObject paymentEventJson = null; //支付方式
    /**
     * Rebuilt by createDskyOrderInBackground just before each server order request, holding that
     * request's start time and method id.
     */
    static JsonObject orderEventJson = null;//订单提交
    /**
     * Method the caller asked for in show type 5. notifyTransaction retries with it once the first
     * method fails.
     */
    private int originalMethodId;// 实际用户选择的支付方式

    /**
     * True only for the last-used-method shortcut paths. It is copied into payParams as
     * "isFastPay", and on a failed result handleActivityResult falls back to the full payment list
     * when it is set.
     */
    boolean isFastPay;
    //false表示继续支付,true表示不在继续支付,关闭
    boolean noRetry = false;


    /**
     * Any exception from dismiss is swallowed, and the static reference is cleared either way, so
     * cleanup cannot throw and a later call does nothing.
     */
    private static void dismissChargeDialog() {
        if (chargeDialog != null) {
            try {
                chargeDialog.dismiss();
            } catch (Exception e) {
            }
            chargeDialog = null;
        }
    }

    /**
     * Same pattern as dismissChargeDialog. onActivityDestroy calls it so a static dialog does not
     * outlive the activity.
     */
    private static void dismissSharedDialog() {
        if (sharedDialog != null) {
            try {
                sharedDialog.dismiss();
            } catch (Exception e) {
            }
            sharedDialog = null;
        }
    }

    /**
     * Static, so a dialog created by one instance stays reachable after that instance is gone. The
     * charge-center methods assign it, and only the dismiss helpers clear it.
     */
    public static Dialog chargeDialog;
    public static Dialog sharedDialog;
    /**
     * Count from "methods_count", -1 when absent. The prepare methods reject any value of 0 or
     * less. notifyTransaction treats 1 or fewer as a terminal case, so with a single method every
     * result is delivered.
     */
    private int methodCount;
    /**
     * Set by showChargeCenter when the intent carries a "price" extra other than -1. It chooses
     * the balance request over the method list and is forwarded to plugins as "isFix".
     */
    boolean isFix;
    /**
     * Price handed to requestPaymentList when a fast payment fails in handleActivityResult.
     */
    float pendingPrice;


    /**
     * Device, app and bean fields filled by preparePay or putCommonParams. preparePay merges it
     * into payParams with putAll after its own keys, so shared keys such as "price" and
     * "productId" end up with the values taken from the payBean field.
     */
    private HashMap<String, Object> commonParams = new HashMap<String, Object>();


    /**
     * The activity is stored here because onCreate reads its intent, and the Fragment lifecycle
     * calls onAttach before onCreate.
     */
    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        Log.i(LOG_TAG, "IdksyFragment onAttach...");
        this.activity = activity;
    }

    @Override
    public final void onCreate(final Bundle paramBundle) {
        super.onCreate(paramBundle);
        if (SkynetConfig.DEBUG_VERSION) {
            Log.i(LOG_TAG, "onCreate");
        }

        // Guarded so that a repeated onCreate on the same instance keeps the original start time
        // and buildOrderId stays stable.
        if (startTimeMillis == 0L) {
            startTimeMillis = System.currentTimeMillis();
        }
        this.isFastPay = false;

        this.paymentPlugin = PaymentPlugin.getInstance();

        final Intent localIntent = this.activity.getIntent();
        // The intent must carry "pay_bean_bundle". The bundle needs the bean's class loader to
        // unmarshal the serialized MiriRenBean.
        Bundle bundle = localIntent.getBundleExtra("pay_bean_bundle");
        bundle.setClassLoader(MiriRenBean.class.getClassLoader());
        payBean = (MiriRenBean) bundle.getSerializable("pay_bean");

        this.methodId = localIntent.getIntExtra("method", -1);
        // Echoed back unchanged as "transaction_id" in the result bundle that notifyTransaction
        // builds.
        this.transactionId = localIntent.getIntExtra("transaction_id", -211901085);
        this.methodCount = localIntent.getIntExtra("methods_count", -1);
        this.showType = localIntent.getIntExtra("show_type", 1);
        customDiscount = localIntent.getDoubleExtra("customDiscount", 1);
        isDirect = localIntent.getBooleanExtra("isDirect", false);
        subscription = localIntent.getBooleanExtra("subscription", false);
        wxPlanId = localIntent.getStringExtra("wxplanid");
        this.methods = localIntent.getParcelableArrayListExtra("methods");

        // Without an identifier no item can be found. The activity finishes without reporting a
        // result, and finished is set so onActivityDestroy does not report a cancel either.
        final String identifier = localIntent.getStringExtra("identifier");
        if (TextUtils.isEmpty(identifier)) {
            this.finished = true;
            this.activity.finish();
            return;
        }

        this.extraInfo = localIntent.getStringExtra("extral_info");
        this.serverId = localIntent.getStringExtra("server_id");
        this.roleId = localIntent.getStringExtra("role_id");
        this.descOnline = localIntent.getStringExtra("desc_online");
        this.fromMaturity = localIntent.getBooleanExtra("from_maturity", false);

        // If paymentPlugin is null the item stays null, and the check below ends the screen the
        // same silent way as an unknown identifier.
        if (paymentPlugin != null) {
            this.item = this.paymentPlugin.findItemByIdentifier(identifier);
        }

        // Here we check if the item is OK.
        if (this.item == null) {
            this.finished = true;
            this.activity.finish();
            return;
        }
        LogUtil.i(LOG_TAG, "mItem.product.price = " + item.product.price);
        // Strings and drawables are registered under the same asset folder and committed before
        // any getString call in this class, for example the login error text used by
        // requestBalance.
        this.resourceManager = new ResourceManager(IdsZenvidexCache.get()
                .getApplicationContext());
        this.resourceManager.addStringPath(
                "miriren/resouce",
                "string", "values.xml");
        this.resourceManager.addDrawablePath(
                "miriren/resouce",
                "drawable");
        this.resourceManager.commit();

        // Charge-center mode needs the bean; without it an ERROR with "pay_params_error" is
        // reported. Otherwise the dialog is shown and activities are requested with no completion
        // callback.
        if (this.showType == 2) {
            if (payBean == null) {
                PluginResult pluginReult = new PluginResult(
                        PluginResult.Status.ERROR,
                        paymentPlugin.getString("pay_params_error"));
                notifyTransaction(pluginReult);
                activity.finish();
                return;
            }
            MiriRenBean miriRenBean = payBean;
            lastMethodId = BasicConfig.getInt("last_method_id");
            LogUtil.d(LOG_TAG, "showDskyChargeCenter lastMethodId:"
                    + lastMethodId);
            showDskyPaymentList(miriRenBean);
            fetchActivities(null);
            return;
        } else if (this.showType == 3) {
            // 显示支付方式选择列表
            showSelectCenter();
            return;
        } else if (this.showType == 5) {
            // Two-stage mode. For example, with "method" 1000 and "first_methodid" 1003, the
            // purchase runs with 1003. If that result is not OK, notifyTransaction switches to
            // 1000 for a second attempt.
            this.originalMethodId = this.methodId;
            this.methodId = localIntent.getIntExtra("first_methodid", -1);
            LogUtil.i(LOG_TAG, "first_methodid =  " + this.methodId);
            // When preparation fails it has already reported through notifyTransaction and left
            // plugin null, so the check below simply stops.
            this.preparePayWithPrice(methodId, item.product.price);
            if (this.plugin == null) {
                return;
            }
            this.plugin.onCreate(this.activity, paramBundle);
            payParams.put("pay_from", Count.VALUE_CASUAL);
            payParams.put("usewallet", "true");
            // 开始支付（创建订单+请求支付）
            startPaymentPlugin();
            return;
        }
        LogUtil.d(LOG_TAG, "onCreate showType:SHOW_TYPE_PAY_METHOD");
        Intent intent = activity.getIntent();
        // The price extra replaces the product price only when positive, since its default is -1.
        // preparePay below then copies the bean's price into the same field.
        float price = intent.getFloatExtra("price", -1);
        if (price > 0) {
            item.product.price = price;
        }


        if (payBean == null) {
            PluginResult pluginReult = new PluginResult(
                    PluginResult.Status.ERROR,
                    paymentPlugin.getString("pay_params_error"));
            notifyTransaction(pluginReult);
            activity.finish();
            return;
        }
        // Direct-payment path: the given method is prepared and started with the bean at once,
        // without showing any dialog.
        preparePay(this.methodId, payBean);
        if (this.plugin == null) {
            return;
        }
        this.plugin.onCreate(this.activity, paramBundle);
        payParams.put("pay_from", Count.VALUE_CASUAL);
        // 开始支付（创建订单+请求支付）
        startDskyPaymentPlugin(payBean);


    }

    /**
     * Forwards a new intent to the current plugin; before a plugin is resolved nothing happens.
     */
    protected final void onNewIntent(final Intent paramIntent) {
        Log.i(LOG_TAG, "onNewIntent");
        if (this.plugin != null) {
            this.plugin.onNewIntent(this.activity, paramIntent);
        }
    }

    /**
     * The intent must carry a data string. It is split on "&" and then "=", so
     * "status=NORMAL&x=1&flag" yields status to NORMAL, x to 1 and flag to an empty value. Only
     * status "NORMAL" stores a flag in the "ixlavik_p" preferences and pays at once with method id
     * 157 at the item price.
     */
    private void handleAlipayFastSignResult(Intent intent) {
        String scheme = intent.getScheme();
        String data = intent.getDataString();
        HashMap<String, String> mapRequest = new HashMap<String, String>();
        String[] array = data.split("[&]");
        for (String str : array) {
            String[] array1 = str.split("[=]");
            if (array1.length > 1) {
                mapRequest.put(array1[0], array1[1]);
            } else {
                if (array1[0] != "") {
                    mapRequest.put(array1[0], "");
                }
            }
        }
        LogUtil.i(LOG_TAG, "scheme = " + scheme);
        LogUtil.i(LOG_TAG, "data = " + data);
        LogUtil.i(LOG_TAG, "mapRequest = " + mapRequest);

        String status = mapRequest.get("status");
        if (status != null && status.equals("NORMAL")) {
            IdsZenvidexCache
                    .get()
                    .getApplicationContext()
                    .getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("isAlipayFastUser", true)
                    .commit();
            this.preparePayWithPrice(157,
                    this.item.product.price);
            payParams.put("pay_from", Count.VALUE_CASUAL);
            payParams.put("wallet_sign_status", "success");
            Count.onActionReportEventSingle(Count.ALIPAY_FAST_AGREENMENTSIGN_WALLET_SUCCESS);
            // 开始支付（创建订单+请求支付）
            startPaymentPlugin();
        } else {
            // A non-normal status reports CANCEL only for subscriptions or show type 5. In other
            // modes the screen stays as it is, and only the analytics event is sent.
            if (subscription || showType == 5) {
                PluginResult pluginReult = new PluginResult(
                        PluginResult.Status.CANCEL);
                notifyTransaction(pluginReult);
            }
            Count.onActionReportEventSingle(Count.ALIPAY_FAST_AGREENMENTSIGN_WALLET_CANCEL);
        }
    }

    /**
     * 解析参数
     */
    private static HashMap<String, String> parseQuery(String data) {
        HashMap<String, String> mapRequest = new HashMap<String, String>();
        String[] array = data.split("[&]");
        for (String str : array) {
            String[] array1 = str.split("[=]");
            if (array1.length > 1) {
                mapRequest.put(array1[0], array1[1]);
            } else {
                if (array1[0] != "") {
                    mapRequest.put(array1[0], "");
                }
            }
        }
        return mapRequest;
    }

    /**
     * Only ORIENTATION_LANDSCAPE gives true; portrait and any other orientation value give false.
     */
    private boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return false;
    }

    /**
     * Posts message what=1 to NoticeHandler after a fixed 2000 ms. The title and content are read
     * from ChargeWrapper.chargeWrapper at call time, so it must already be set.
     */
    public final void showNoticeLater(long paramLong) {
        Message localMessage = this.handler.obtainMessage();
        localMessage.what = 1;
        HashMap<String, Object> localHashMap = new HashMap<String, Object>();
        localHashMap.put("title", ChargeWrapper.chargeWrapper.noticeTitle);
        localHashMap.put("content", ChargeWrapper.chargeWrapper.noticeContent);
        localMessage.obj = localHashMap;
        this.handler.sendMessageDelayed(localMessage, 2000L);
    }

    /**
     * The dialog work is posted through PaymentPlugin as a runnable instead of being done inline.
     * With no paymentPlugin nothing is shown.
     */
    void showWaitDialog(String message) {
        LogUtil.d(LOG_TAG, "showWaitDialog");
        if (paymentPlugin != null) {
            paymentPlugin.post(new ShowLoadingRunnable(this, message));
        }
    }

    /**
     * Posted the same way as showWaitDialog; the logged field shows the dialog reference at the
     * moment of posting.
     */
    final void closeLoadingDialog() {
        LogUtil.d(LOG_TAG, "closeLoadingDialog:" + this.loadingDialog);
        if (paymentPlugin != null) {
            paymentPlugin.post(new CloseLoadingRunnable(this));
        }
    }

    /**
     * Fills the same keys as the block at the start of preparePay. It reads the payBean field,
     * which must be set, and the current methodId.
     */
    private void putCommonParams() {
        Activity activity = this.activity;
        commonParams.put("appId", (String) IdsZenvidexCache.get().get("appId"));
        commonParams.put("uid", (String) IdsZenvidexCache.get().get("uid"));
        commonParams.put("appVersion", ContextUtil.getVersionName(activity));
        commonParams.put("sdkVersion", IdsZenvidexCache.get().getSdkVersion());
        commonParams.put("imei", ContextUtil.getIMEI(activity));
        commonParams.put("imsi", ContextUtil.getIMSI(activity));
        commonParams.put("udid", DeviceIdUtil.getUdid(activity));
        commonParams.put("channelId", (String) IdsZenvidexCache.get().get("channel_id"));
        commonParams.put("osVersion", Build.VERSION.RELEASE);
        commonParams.put("deviceName", (String) IdsZenvidexCache.get().get("deviceName"));
        commonParams.put("telOper", ContextUtil.getSimTypeStr(activity));
        commonParams.put("netType", ContextUtil.getNetworkType(activity));
        // 使用原DskyPayBean的信息
        commonParams.put("outOrderNo", payBean.outOrderNo);
        commonParams.put("productId", payBean.productId);
        commonParams.put("quantity", payBean.quantity);
        commonParams.put("price", payBean.price);
        commonParams.put("payMethod", String.valueOf(methodId));
        commonParams.put("extraInfo", payBean.extraInfo);
        commonParams.put("callbackUrl", payBean.callbackUrl);
    }


    /**
     * Method list from the "methods" extra, given to PaySelectDialog when the selection dialog is
     * built.
     */
    private ArrayList<SelectMeThod> methods = null;


    /**
     * Passed to plugins under the "activities" key by both prepare methods.
     */
    String activities = null;

    /**
     * Parameter map handed to the plugin. Each prepare call replaces it. startDskyPaymentPlugin,
     * applyPayConfig and buildOrderId then add to it, and notifyTransaction and
     * handleActivityResult read "order.id" back from it.
     */
    HashMap<String, Object> payParams;

    /**
     * Receives the delayed notice message from showNoticeLater and the PostChargeRunnable that
     * notifyTransaction posts to show the charge screen again.
     */
    Handler handler = new NoticeHandler(this);

    /*
     * 支付方式选择
     */
    final void showSelectCenter() {
        LogUtil.i(LOG_TAG, "showSelectCenter");
        this.noRetry = false;
        this.showType = 3;
        this.methodId = -1;
        if (this.selectDialog != null && this.selectDialog.isShowing()) {
            this.selectDialog.dismiss();
        }
        this.selectDialog = PaySelectDialog.getInstance().createDialog(activity, item.product.name, item.product.price, methods,
                new MethodSelectHandler(this));
        this.selectDialog.show();
    }


    /**
     * True when the plugin named in the method's configuration is present in PluginManager. The
     * method id must be known to PaymentPlugin.
     */
    boolean isMethodInstalled(int methodId) {
        PaymentMethod method = paymentPlugin.getMethod(methodId);
        return PluginManager.getDefault(activity)
                .findPlugin(method.pluginName) != null;
    }

    /**
     * Without a full login a toast is shown and an ERROR result is reported. Otherwise charge info
     * is fetched, and LdbBalanceCallback receives the requested price.
     */
    private void requestBalance(final float mPrice) {
        LogUtil.i(LOG_TAG, "requestLdbBalanceFromServer");
        if (!isLoggedIn()) {
            Toast.makeText(this.activity,
                    this.resourceManager.getString("login_error"),
                    Toast.LENGTH_SHORT).show();
            PluginResult result = new PluginResult(PluginResult.Status.ERROR,
                    this.resourceManager.getString("login_error"));
            notifyTransaction(result);
        } else {
            ChargeWrapper.requestChargeInfo(new LdbBalanceCallback(this, mPrice));
        }
    }


    private void showChargeCenterWithLastMethod(MiriRenBean miriRenBean) {
        this.lastMethodId = BasicConfig.getInt("last_method_id");
        LogUtil.d(LOG_TAG, "showDskyChargeCenter lastMethodId:"
                + this.lastMethodId);
        showDskyPaymentList(miriRenBean);
    }

    /**
     * A "price" extra other than -1 marks a fixed price and goes to the balance request. Otherwise
     * the stored last method decides: -1, 45 and 41 fetch the full list, and any other id goes
     * straight to showLastPayment.
     */
    private void showChargeCenter() {
        LogUtil.d(LOG_TAG, "showChargeCenter");
        float mPrice = activity.getIntent().getFloatExtra("price", -1);
        LogUtil.d(LOG_TAG, "showChargeCenter mPrice=" + mPrice);
        this.isFix = (mPrice != -1);
        LogUtil.d(LOG_TAG, "showChargeCenter isFix = " + isFix);
        this.lastMethodId = BasicConfig.getInt("last_method_id");

        if (isFix) {
            requestBalance(mPrice);
            LogUtil.d(LOG_TAG, "showChargeCenter isFix true methodId = " + lastMethodId);
            return;
        } else {
            LogUtil.d(LOG_TAG, "showChargeCenter isFix false methodId = " + lastMethodId);
            if (this.lastMethodId == -1 || this.lastMethodId == 45
                    || lastMethodId == 41) {
                requestPaymentList(mPrice);
            } else {
                showLastPayment(this.lastMethodId, mPrice);
            }
        }
    }

    /**
     * Shows the supported-method list cached under "show_supported_dsky_p_list". An empty or
     * missing list closes the loading dialog and finishes without a result; finished is still
     * false then, so a later onActivityDestroy reports CANCEL.
     */
    @SuppressWarnings("unchecked")
    void showDskyPaymentList(MiriRenBean miriRenBean) {
        LogUtil.d(LOG_TAG, "showDskyPaymentList params:" + miriRenBean.toString());
        LogUtil.i(LOG_TAG, "displayDskyPaymentList");
        this.isFastPay = false;
        ArrayList<ChargeMethod> supportList = (ArrayList<ChargeMethod>) IdsZenvidexCache.get().get("show_supported_dsky_p_list");
        if (supportList == null || supportList.size() == 0) {
            closeLoadingDialog();
            activity.finish();
            return;
        } else {
            LogUtil.d(LOG_TAG, "displayDskyPaymentList get supportList:" + supportList.size());
        }
        Count.onActionReportEventOne(miriRenBean.productId, Count.DSKY_SDK_SHOW_CHARGE_CENTER, "");
        // The dialog goes into the static chargeDialog field. The loading dialog is closed just
        // before show so the two do not overlap.
        chargeDialog = ChargeCenterDialog.createChargeDialog(activity, miriRenBean.desc, miriRenBean.price, true, supportList, false, "",
                new DskyPaymentSelectListener(this, miriRenBean));
        chargeDialog.setOnKeyListener(new BackKeyListener2(this));
        closeLoadingDialog();
        chargeDialog.show();
    }

    /*
     * 请求支付界面列表
     */
    private void requestPaymentList(float price) {
        LogUtil.d(LOG_TAG, "showPaymentList");
        if (!isLoggedIn()) {
            Toast.makeText(this.activity,
                    this.resourceManager.getString("login_error"),
                    Toast.LENGTH_SHORT).show();
            PluginResult result = new PluginResult(PluginResult.Status.ERROR,
                    this.resourceManager.getString("login_error"));
            notifyTransaction(result);
        } else {
            ChargeWrapper.requestChargeInfo(new ChargeListCallback(this, price));
        }
    }

    /*
     * 弹出渠道选择dialog
     */
    @SuppressWarnings("unchecked")
    private void displayDskyPaymentList(MiriRenBean miriRenBean) {
        LogUtil.i(LOG_TAG, "displayDskyPaymentList");
        this.isFastPay = false;
        ArrayList<ChargeMethod> supportList = (ArrayList<ChargeMethod>) IdsZenvidexCache.get().get("show_supported_dsky_p_list");
        if (supportList == null || supportList.size() == 0) {
            closeLoadingDialog();
            activity.finish();
            return;
        }
        LogUtil.d(LOG_TAG, "displayDskyPaymentList get supportList:" + supportList.size());
        Count.onActionReportEventOne(miriRenBean.productId, Count.DSKY_SDK_SHOW_CHARGE_CENTER, "");
        chargeDialog = ChargeCenterDialog.createChargeDialog(activity, miriRenBean.desc, miriRenBean.price, true, supportList, false, "",
                new DskyPaymentSelectListener(this, miriRenBean));
        chargeDialog.setOnKeyListener(new BackKeyListener2(this));
        closeLoadingDialog();
        chargeDialog.show();
    }

    /**
     * User picked a method in the charge center. pay_from marks a normal online payment, and
     * usewallet reflects MethodControl at the moment of the call.
     */
    void payWithMethod(final int methodId, MiriRenBean miriRenBean) {
        preparePay(methodId, miriRenBean);
        payParams.put("pay_from", Count.VALUE_ONLINE_NORMAL);
        payParams.put("usewallet", String.valueOf(MethodControl.isWalletEnabled()));
        // 开始支付（创建订单+请求支付）
        startDskyPaymentPlugin(miriRenBean);
        payStartTime = System.currentTimeMillis();
    }

    /**
     * Builds the charge dialog from the result and balance last fetched into
     * ChargeWrapper.chargeWrapper, so one of the charge-info requests must have completed first.
     */
    void displayPaymentList(float price) {
        LogUtil.i(LOG_TAG, "displayPaymentList");
        this.isFastPay = false;
        chargeDialog = ChargeCenterDialog.createChargeDialog(activity,
                this.descOnline, price, this.isFix, ChargeWrapper.chargeWrapper.result,
                this.useBalance, ChargeWrapper.chargeWrapper.balance,
                new PaymentSelectionListener(this));
        chargeDialog.setOnKeyListener(new BackKeyListener(this));
        chargeDialog.show();
        Count.onActionReportEventOne(item.product.id,
                Count.GAME_CENTER_INTERFACE, "");
    }

    /**
     * Maps a method id to its click event key. For example, 27 reports Count.UPMP_CLICK. An id
     * with no case leaves the key empty, but the event is still sent with the id as text.
     */
    void reportClick(int methodId, String category) {
        String reportText = "" + methodId;
        String reportKey = "";
        switch (methodId) {
            case 31:
                reportKey = Count.ALIPAY_CLICK;
                break;

            case 23:
                reportKey = Count.TENPAY_CLICK;
                break;
            case 41:
                reportKey = Count.CARD_PAY_CLICK;
                break;

            case 27:
                reportKey = Count.UPMP_CLICK;
                break;

            case 45:
                reportKey = Count.CARD_19PAY_CLICK;
                break;

            case 132:
                reportKey = Count.LEDOUBI_CLICK;
                break;

            case 79:
                reportKey = Count.WECHAT_PAY_CLICK;
                break;

            case 44:
                reportKey = Count.YILIAN_CLICK;
                break;


            default:
                break;
        }
        LogUtil.i(LOG_TAG, reportKey.toString());
        Count.onActionReportEvent(item.product.id, reportKey, category, reportText);
    }

    @SuppressWarnings("unchecked")
    private void showDskyLastPayment(final int methodId, final MiriRenBean payBean) {
        LogUtil.d(LOG_TAG, "showDskyLastPayment:" + methodId);
        this.methodId = methodId;
        //展示等待框
        showWaitDialog(paymentPlugin.getString("wait_for_server_response"));

        boolean isExist = false;
        ArrayList<ChargeMethod> supportPaymentList = (ArrayList<ChargeMethod>) IdsZenvidexCache.get().get("show_supported_dsky_p_list");
        if (supportPaymentList == null || supportPaymentList.size() == 0) {
            closeLoadingDialog();
            PluginResult result = new PluginResult(PluginResult.Status.ERROR, paymentPlugin.getString("no_support_paymethod"));
            notifyTransaction(result);
            activity.finish();
            return;
        }
        LogUtil.d(LOG_TAG, "showDskyLastPayment supportPaymentList size=" + supportPaymentList.size());
        for (ChargeMethod chargeMethod : supportPaymentList) {
            LogUtil.d(LOG_TAG, "showDskyLastPayment supportPayment:" + chargeMethod.identifier + "|" + chargeMethod.name + "|lastPayMethodId:" + this.methodId);
            // A match is also kept in lastChargeMethod. When nothing matches, the field keeps
            // whatever an earlier call stored.
            if (chargeMethod.identifier == methodId) {
                lastChargeMethod = chargeMethod;
                isExist = true;
                break;
            }
        }
        LogUtil.d(LOG_TAG, "showDskyLastPayment " + methodId + " isExist:" + isExist + ",erverMethodId:"
                + (lastChargeMethod != null ? String.valueOf(lastChargeMethod.identifier) : "null"));
        if (isExist) {
            LogUtil.i(LOG_TAG, "showDskyLastPaymentDialog");
            isFastPay = true;
            preparePay(this.methodId, payBean);
            payParams.put("pay_from", Count.VALUE_ONLINE_FAST);
            // 开始支付（创建订单+请求支付）
            startDskyPaymentPlugin(payBean);
            payStartTime = System.currentTimeMillis();
        } else {
            //显示充值中心
            showDskyPaymentList(payBean);
        }
    }

    /**
     * Asks for charge info again and leaves the next step to ChargeMethodCallback, which receives
     * the configured method and the price. PaymentPlugin must know the id, since its description
     * is read at once.
     */
    void showLastPayment(final int methodId, final float price) {
        LogUtil.d(LOG_TAG, "showLastPayment:" + methodId);
        this.methodId = methodId;
        ChargeMethod chargeMethod = new ChargeMethod();
        chargeMethod.identifier = methodId;
        PaymentMethod lastPaymentMethod = paymentPlugin.getMethod(methodId);
        chargeMethod.name = lastPaymentMethod.description;
        ChargeWrapper.requestChargeInfo(new ChargeMethodCallback(this, lastPaymentMethod, price));
    }

    /**
     * Same steps as the matching branch of showDskyLastPayment, for a method id already stored in
     * methodId.
     */
    private void showDskyLastPaymentDialog(MiriRenBean miriRenBean) {
        LogUtil.i(LOG_TAG, "showDskyLastPaymentDialog");
        isFastPay = true;
        preparePay(this.methodId, miriRenBean);
        payParams.put("pay_from", Count.VALUE_ONLINE_FAST);
        // 开始支付（创建订单+请求支付）
        startDskyPaymentPlugin(miriRenBean);
        payStartTime = System.currentTimeMillis();
    }

    /**
     * Item-price variant of the fast path: it prepares with an explicit price, records the click
     * as a fast payment and takes the startPaymentPlugin route.
     */
    void showLastPaymentDialog(float price) {
        LogUtil.i(LOG_TAG, "showLastPaymentDialog");
        isFastPay = true;
        preparePayWithPrice(this.methodId, price);
        payParams.put("pay_from", Count.VALUE_ONLINE_FAST);
        reportClick(this.methodId, Count.VALUE_ONLINE_FAST);
        // 开始支付（创建订单+请求支付）
        startPaymentPlugin();
    }

    /**
     * GET request for "get_ldb_notice" with the channel id; it returns whatever
     * RequestExecutor.makeBlockRequest returns.
     */
    private static Object requestLdbNotice() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", IdsZenvidexCache.get().getChannelId());
        return RequestExecutor.makeBlockRequest("GET", "get_ldb_notice", params, 1048833, null);
    }

    /**
     * Entry from the supported list that matched the last method id in showDskyLastPayment.
     */
    ChargeMethod lastChargeMethod = null;

    /**
     * Read from BasicConfig "last_method_id", which handleActivityResult writes after a successful
     * online or charge-center payment.
     */
    int lastMethodId = -1;


    /**
     * Builds the signed request body for server order creation. Device and app fields and the
     * bean's order fields go into a JSON object. It is Base64-encoded as UTF-8 and signed with MD5
     * over the Base64 text plus the app key. Any encoding failure, empty result or missing app key
     * returns null, which createDskyOrderInBackground turns into "pay_params_error".
     */
    private HashMap<String, Object> buildCreateOrderParams(MiriRenBean payBean,
                                                           OrderCallback orderCallback, Activity activity) {
        LogUtil.d(LOG_TAG, "initCreateOrderParams");
        String appId = (String) IdsZenvidexCache.get().get("appId");
        String uid = (String) IdsZenvidexCache.get().get("uid");
        String channelId = (String) IdsZenvidexCache.get().get("channel_id");
        String deviceName = (String) IdsZenvidexCache.get().get("deviceName");
        String appVersion = ContextUtil.getVersionName(activity);
        String sdkVersion = IdsZenvidexCache.get().getSdkVersion();
        String imei = ContextUtil.getIMEI(activity);
        String imsi = ContextUtil.getIMSI(activity);
        String udid = DeviceIdUtil.getUdid(activity);
        String netType = ContextUtil.getNetworkType(activity);
        String osVersion = android.os.Build.VERSION.RELEASE;
        String simType = ContextUtil.getSimTypeStr(activity);
        LogUtil.d(LOG_TAG, "createDskyOrderBeforePaid params:" + "\nappid:" + appId + "\nuid:" + uid
                + "\nappVersion:" + appVersion + "\nsdkVersion:"
                + sdkVersion + "\nimei:" + imei + "\nimsi:" + imsi + "\nudid:"
                + udid + "\nchannelId:" + channelId + "\nosVersion:"
                + osVersion + "\ndeviceName:" + deviceName + "\nsimType:"
                + simType + "\nnetType:" + netType);
        LogUtil.d(LOG_TAG, "createDskyOrderBeforePaid MiriRenBean:" + payBean.toString());
        String outOrderNo = payBean.outOrderNo;
        String productId = payBean.productId;
        int quantity = payBean.quantity;
        float price = payBean.price;
        String extraInfo = payBean.extraInfo;
        String callbackUrl = payBean.callbackUrl;
        String payMethod = String.valueOf(methodId);
        if (outOrderNo == null || TextUtils.isEmpty(outOrderNo)
                || productId == null || TextUtils.isEmpty(productId)
                || payMethod == null || TextUtils.isEmpty(payMethod)) {
            orderCallback.onError(MiriRenImpl.getString("pay_params_error"));
        }
        HashMap<String, Object> orderData = new HashMap<String, Object>();
        if (plugin != null) {
            plugin.orderCreateBeforePaid(orderData);
        }
        // A quantity of zero or less is sent as 1, so 0 becomes 1 and 3 stays 3.
        int qua = 0;
        if (quantity <= 0) {
            qua = 1;
        } else {
            qua = quantity;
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
        json.addProperty("quantity", qua);
        json.addProperty("price", price);
        json.addProperty("payMethod", payMethod);
        json.addProperty("extraInfo", extraInfo);
        json.addProperty("callbackUrl", callbackUrl);
        json.addProperty("productName", payBean.desc);
        // Coupon fields are added only when a coupon code exists. orderAmount multiplies the
        // bean's own quantity, so price 6.0 with quantity 2 gives 12.0.
        if (payBean.coupon != null
                && !TextUtils.isEmpty(payBean.coupon.getCouponCode())) {
            String gameId = (String) IdsZenvidexCache.get().get("game_id");
            json.addProperty("orderAmount", payBean.price * payBean.quantity);
            json.addProperty("couponCode", payBean.coupon.getCouponCode());
            json.addProperty("couponDiscount", payBean.coupon.getDiscountAmount());
            json.addProperty("gameId", gameId);
            json.addProperty("platform", "2");
        }
        // Values from the plugin's orderCreateBeforePaid are added last. Any key the plugin sets
        // replaces the field of the same name above, and every value is cast to String.
        for (int i = 0; i < orderData.size(); i++) {
            Set<String> keys = orderData.keySet();
            for (String key : keys) {
                json.addProperty(key, (String) orderData.get(key));
            }
        }
        Log.d("IxlavikActivity", "createOrder ===> " + json.toString());
        String jsonStr = null;
        try {
            jsonStr = Base64.encode(json.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        if (jsonStr == null || TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        String appkey = IdsZenvidexCache.get().getConfig("appKey");
        if (appkey == null || TextUtils.isEmpty(appkey)) {
            return null;
        }
        // The signature input is the Base64 text followed by the app key. The uppercased MD5 is
        // then URL-encoded. verifyOrderSign checks replies with the same scheme but without the
        // URL encoding.
        String createOrderSign = jsonStr + appkey;
        String sign = null;
        try {
            sign = Utils.md5(createOrderSign.toString().getBytes("UTF-8"))
                    .toUpperCase();
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (sign == null || TextUtils.isEmpty(sign)) {
            return null;
        }
        LogUtil.d(LOG_TAG, "===> createOrder data:" + jsonStr + "\n" + " sign:" + sign);
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            // The Base64 text is URL-encoded because it can contain '+', '/' and '=', which would
            // otherwise be altered in a form body.
            params.put("data", URLEncoder.encode(jsonStr, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        params.put("sign", sign);
        params.put("signType", "MD5");
        return params;
    }

    /**
     * Shared callback for server order creation, used by both start methods and the order helpers.
     */
    private OrderCallback orderCallback = new OrderCallbackHandler(this);

    /**
     * Exit dialog created by showExitDialog.
     */
    Dialog centerDialog = null;

    /**
     * Prepares the bean-based purchase: method id, item price from the bean, device parameters,
     * guard checks, plugin parameters, plugin lookup. A guard that fails reports through
     * notifyTransaction and returns before payParams is replaced, so plugin and payParams keep
     * their previous values.
     */
    final void preparePay(final int methodId, MiriRenBean miriRenBean) {
        this.methodId = methodId;
        item.product.price = miriRenBean.price;
        pluginManager = PluginManager.getDefault(activity);
        // 支付初始化
        Activity activity = this.activity;
        commonParams.put("appId", (String) IdsZenvidexCache.get().get("appId"));
        commonParams.put("uid", (String) IdsZenvidexCache.get().get("uid"));
        commonParams.put("appVersion", ContextUtil.getVersionName(activity));
        commonParams.put("sdkVersion", IdsZenvidexCache.get().getSdkVersion());
        commonParams.put("imei", ContextUtil.getIMEI(activity));
        commonParams.put("imsi", ContextUtil.getIMSI(activity));
        commonParams.put("udid", DeviceIdUtil.getUdid(activity));
        commonParams.put("channelId", (String) IdsZenvidexCache.get().get("channel_id"));
        commonParams.put("osVersion", Build.VERSION.RELEASE);
        commonParams.put("deviceName", (String) IdsZenvidexCache.get().get("deviceName"));
        commonParams.put("telOper", ContextUtil.getSimTypeStr(activity));
        commonParams.put("netType", ContextUtil.getNetworkType(activity));
        // 使用原DskyPayBean的信息
        commonParams.put("outOrderNo", payBean.outOrderNo);
        commonParams.put("productId", payBean.productId);
        commonParams.put("quantity", payBean.quantity);
        commonParams.put("price", payBean.price);
        commonParams.put("payMethod", String.valueOf(this.methodId));
        commonParams.put("extraInfo", payBean.extraInfo);
        commonParams.put("callbackUrl", payBean.callbackUrl);
        // 取消支付
        if (this.methodId == CANCEL_METHOD_ID) {
            PluginResult pluginReult = new PluginResult(
                    PluginResult.Status.CANCEL);
            this.notifyTransaction(pluginReult);
            return;
            // 返回不合法
        } else if (this.item == null || this.methodId == -1
                || this.methodCount <= 0) {
            Log.e(LOG_TAG, "unknown arguments passed in");
            PluginResult pluginReult = new PluginResult(
                    PluginResult.Status.ERROR, "invalid args");
            this.notifyTransaction(pluginReult);
            return;
            // 已经购买
        } else if (this.item.isOwned) {
            Log.e(LOG_TAG, "product already owned.");
            PluginResult pluginReult = new PluginResult(
                    PluginResult.Status.ERROR, "already owned");
            this.notifyTransaction(pluginReult);
            return;
        }

        // 获取支付方式
        paymentMethod = paymentPlugin.getMethod(this.methodId);
        LogUtil.i(LOG_TAG, "=====>enter pay" + " methodId=" + paymentMethod.methodId + "  plugin="
                + paymentMethod.pluginName);
        // 请求参数
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("context", this.activity);
        paramsMap.put("tel", SERVICE_PHONE);
        paramsMap.put("company", GAME_COMPANY);
        paramsMap.put("name", item.product.name);
        paramsMap.put("productName", miriRenBean.desc);
        paramsMap.put("desc", miriRenBean.desc);
        paramsMap.put("price", miriRenBean.price);
        paramsMap.put("productId", miriRenBean.productId);
        paramsMap.put("game.name", ContextUtil.getLabel(this.activity));
        paramsMap.put("id", miriRenBean.productId);
        paramsMap.put("identifier", item.product.identifier);
        paramsMap.put("icon", item.product.icon);
        paramsMap.put("extraInfo", extraInfo);
        paramsMap.put("serverId", serverId);
        paramsMap.put("roleId", roleId);
        paramsMap.put("type", item.product.type);
        paramsMap.put("methodid", "" + methodId);
        paramsMap.put("customDiscount", "" + customDiscount);
        paramsMap.put("subscription", subscription);
        paramsMap.put("desc_online", descOnline);
        paramsMap.put("isFix", this.isFix);
        paramsMap.put("isFastPay", this.isFastPay);
        paramsMap.put("miriRenBean", miriRenBean);
        paramsMap.put("referer", miriRenBean.referer);
        paramsMap.put("wxplanid", wxPlanId);
        paramsMap.put("activities", activities);

        if (this.fromMaturity) {
            paramsMap.put("from_maturity", Boolean.valueOf(true));
        }
        // 折扣
        if (ChargeWrapper.chargeWrapper != null
                && ChargeWrapper.chargeWrapper.discount.size() != 0) {
            paramsMap.put("discount", ChargeWrapper.chargeWrapper.discount);
        }
        if (ChargeWrapper.chargeWrapper != null
                && !"-1".equals(ChargeWrapper.chargeWrapper.balance)) {
            paramsMap.put("balance", ChargeWrapper.chargeWrapper.balance);
        }
        // Merged after the plugin keys, so commonParams values win on the shared keys.
        if (this.commonParams != null && this.commonParams.size() > 0) {
            paramsMap.putAll(this.commonParams);
        }

        //处理优惠券
        if (miriRenBean != null && miriRenBean.coupon != null &&
                !TextUtils.isEmpty(miriRenBean.coupon.getCouponCode())) {
            paramsMap.put("orderAmount",
                    String.format("%.2f", miriRenBean.price * miriRenBean.quantity));
            paramsMap.put("couponCode", miriRenBean.coupon.getCouponCode());
            paramsMap.put("couponDiscount", miriRenBean.coupon.getDiscountAmount());
            String gameId = (String) IdsZenvidexCache.get().get("game_id");
            paramsMap.put("gameId", gameId);
        } else {
            paramsMap.put("orderAmount", "");
            paramsMap.put("couponCode", "");
            paramsMap.put("couponDiscount", "");
            paramsMap.put("gameId", "");
        }
        this.payParams = paramsMap;
        payParams.put("platform", "2");
        boolean isMethodAssigned = false;
        if ((paymentMethod == null)) {
            Log.e(LOG_TAG, "found no method in ixlavik_plugins_config.xml, id=" + methodId);
        } else {
            final String pluginName = paymentMethod.pluginName;
            if (TextUtils.isEmpty(pluginName)) {
                Log.e(LOG_TAG, "method in ixlavik_plugins_config.xml maps an empty plugin, id=" + methodId);
            } else {
                // The plugin's create-order point rewrites the three order flags. 1 sets
                // needCreateOrderFromServer, 2 sets needCreateOrderAfterPaid, 3 sets
                // needGenerateOrder, and 4 clears all three. 0, used when no plugin was found, and
                // any other value keep the configured flags. The method is then written back
                // through modifyPaymentMethod.
                plugin = (AbstractPaymentPlugin) pluginManager
                        .findPlugin(pluginName);
                int point = plugin == null ? 0 : plugin.getCreateOrderPoint(paymentMethod);
                Log.d(LOG_TAG, "point:" + point);
                switch (point) {
                    case 1: {
                        paymentMethod.needCreateOrderFromServer = true;
                        paymentMethod.needCreateOrderAfterPaid = false;
                        paymentMethod.needGenerateOrder = false;
                        break;
                    }
                    case 2: {
                        paymentMethod.needCreateOrderAfterPaid = true;
                        paymentMethod.needCreateOrderFromServer = false;
                        paymentMethod.needGenerateOrder = false;
                        break;
                    }
                    case 3: {
                        paymentMethod.needCreateOrderFromServer = false;
                        paymentMethod.needCreateOrderAfterPaid = false;
                        paymentMethod.needGenerateOrder = true;
                        break;
                    }
                    case 4: {
                        paymentMethod.needCreateOrderAfterPaid = false;
                        paymentMethod.needCreateOrderFromServer = false;
                        paymentMethod.needGenerateOrder = false;
                        break;
                    }
                    default:
                        break;
                }
                paymentPlugin.modifyPaymentMethod(paymentMethod);
                isMethodAssigned = plugin != null;
            }

        }
        // "config error" covers a method missing from configuration, an empty plugin name, or a
        // plugin that PluginManager cannot find; plugin is then null, so the start methods return.
        if (!isMethodAssigned) {
            PluginResult pluginReult = new PluginResult(
                    PluginResult.Status.ERROR, "config error");
            this.notifyTransaction(pluginReult);
        }
    }

    /**
     * Item-based variant of preparePay. Name, description, id and type come from the item, and the
     * price comes from the argument. It adds no device parameters and no coupon keys, and the
     * guard, lookup and flag rules are the same.
     */
    void preparePayWithPrice(final int methodId, float price) {
        this.methodId = methodId;
        item.product.price = price;
        pluginManager = PluginManager.getDefault(activity);
        // 取消支付
        if (this.methodId == CANCEL_METHOD_ID) {
            PluginResult pluginReult = new PluginResult(
                    PluginResult.Status.CANCEL);
            this.notifyTransaction(pluginReult);
            return;
            // 返回不合法
        } else if (this.item == null || this.methodId == -1
                || this.methodCount <= 0) {
            Log.e(LOG_TAG, "unknown arguments passed in");
            PluginResult pluginReult = new PluginResult(
                    PluginResult.Status.ERROR, "invalid args");
            this.notifyTransaction(pluginReult);
            return;
            // 已经购买
        } else if (this.item.isOwned) {
            Log.e(LOG_TAG, "product already owned.");
            PluginResult pluginReult = new PluginResult(
                    PluginResult.Status.ERROR, "already owned");
            this.notifyTransaction(pluginReult);
            return;
        }

        // 获取支付方式
        this.paymentMethod = paymentPlugin.getMethod(this.methodId);
        LogUtil.i(LOG_TAG, "=====>enter pay" + " methodId=" + paymentMethod.methodId + "  plugin="
                + paymentMethod.pluginName);
        // 请求参数
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("context", this.activity);
        paramsMap.put("tel", SERVICE_PHONE);
        paramsMap.put("company", GAME_COMPANY);
        paramsMap.put("name", this.item.product.name);
        paramsMap.put("desc", this.item.product.description);
        paramsMap.put("price", price);
        paramsMap.put("game.name", ContextUtil.getLabel(this.activity));
        paramsMap.put("id", this.item.product.id);
        paramsMap.put("identifier", this.item.product.identifier);
        paramsMap.put("icon", this.item.product.icon);
        paramsMap.put("extraInfo", extraInfo);
        paramsMap.put("serverId", serverId);
        paramsMap.put("roleId", roleId);
        paramsMap.put("type", this.item.product.type);
        paramsMap.put("methodid", "" + this.methodId);
        paramsMap.put("customDiscount", "" + customDiscount);
        paramsMap.put("subscription", subscription);
        paramsMap.put("desc_online", descOnline);
        paramsMap.put("isFix", this.isFix);
        paramsMap.put("isFastPay", this.isFastPay);
        paramsMap.put("activities", activities);
        if (this.fromMaturity) {
            paramsMap.put("from_maturity", Boolean.valueOf(true));
        }
        if (ChargeWrapper.chargeWrapper != null
                && ChargeWrapper.chargeWrapper.discount.size() != 0) {
            paramsMap.put("discount", ChargeWrapper.chargeWrapper.discount);
        }
        if (ChargeWrapper.chargeWrapper != null
                && !"-1".equals(ChargeWrapper.chargeWrapper.balance)) {
            paramsMap.put("balance", ChargeWrapper.chargeWrapper.balance);
        }
        this.payParams = paramsMap;
        this.payParams.put("platform", "2");
        boolean isMethodAssigned = false;
        if ((this.paymentMethod == null)) {
            Log.e(LOG_TAG, "found no method in ixlavik_plugins_config.xml, id=" + this.methodId);
        } else {
            final String pluginName = this.paymentMethod.pluginName;
            if (TextUtils.isEmpty(pluginName)) {
                Log.e(LOG_TAG, "method in ixlavik_plugins_config.xml maps an empty plugin, id=" + this.methodId);
            } else {
                this.plugin = (AbstractPaymentPlugin) this.pluginManager
                        .findPlugin(pluginName);
                int point = this.plugin == null ? 0 : this.plugin.getCreateOrderPoint(this.paymentMethod);
                Log.d(LOG_TAG, "point:" + point);
                switch (point) {
                    case 1: {
                        this.paymentMethod.needCreateOrderFromServer = true;
                        this.paymentMethod.needCreateOrderAfterPaid = false;
                        this.paymentMethod.needGenerateOrder = false;
                        break;
                    }
                    case 2: {
                        this.paymentMethod.needCreateOrderAfterPaid = true;
                        this.paymentMethod.needCreateOrderFromServer = false;
                        this.paymentMethod.needGenerateOrder = false;
                        break;
                    }
                    case 3: {
                        this.paymentMethod.needCreateOrderFromServer = false;
                        this.paymentMethod.needCreateOrderAfterPaid = false;
                        this.paymentMethod.needGenerateOrder = true;
                        break;
                    }
                    case 4: {
                        this.paymentMethod.needCreateOrderAfterPaid = false;
                        this.paymentMethod.needCreateOrderFromServer = false;
                        this.paymentMethod.needGenerateOrder = false;
                        break;
                    }
                    default:
                        break;
                }
                paymentPlugin.modifyPaymentMethod(paymentMethod);
                isMethodAssigned = this.plugin != null;
            }

        }
        if (!isMethodAssigned) {
            PluginResult pluginReult = new PluginResult(
                    PluginResult.Status.ERROR, "config error");
            this.notifyTransaction(pluginReult);
        }
    }

    /**
     * A dialog is built whenever none exists yet or the transaction is still open, so after a
     * finished transaction with an existing dialog nothing is shown. It cannot be cancelled by
     * back or outside touch. A failure while showing is logged only while the transaction is still
     * open.
     */
    private void showPaidNotifyDialog() {
        if ((this.paidNotifyDialog == null) || (!this.finished)) {
            AlertDialog.Builder builder = new PayDialogBuilder(this,
                    this.activity);
            builder.setTitle(paymentPlugin
                    .getString("paid_notify_title"));
            builder.setMessage(paymentPlugin
                    .getString("paid_notify_msg"));
            builder.setPositiveButton(paymentPlugin
                            .getString("paid_notify_ok"),
                    new PositiveCancelListener(this));
            builder.setNegativeButton(paymentPlugin
                            .getString("paid_notify_cancel"),
                    new NegativeCancelListener(this));
            builder.setOnCancelListener(new CancelListener(this));
            builder.setCancelable(false);
            try {
                this.paidNotifyDialog = builder.create();
                this.paidNotifyDialog.show();
            } catch (Exception e) {
                if (!this.finished) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Item-based start; a prepare call must come first. For server orders it checks reachability,
     * builds the order parameters and lets OrderCreator create the order with the callback wrapped
     * in IxlavikFragment$26. Otherwise it goes straight to startPay.
     */
    final void startPaymentPlugin() {
        LogUtil.i(LOG_TAG, "startPaymentPlugin");
        if (plugin == null) {
            return;
        }
        Log.d(LOG_TAG, "mPaymentMethod.needCreateOrderFromServer="
                + paymentMethod.needCreateOrderFromServer);
        if (paymentMethod.needCreateOrderFromServer) {
            OrderCallback orderCallBack = this.orderCallback;
            if (!ContextUtil
                    .isServerReachable(this.activity)) {
                closeLoadingDialog();
                orderCallBack.onError(this.paymentPlugin
                        .getString("NETWORK_ERROR"));
                return;
            }
            LogUtil.d(LOG_TAG, "createOrderBeforePaid");
            // 下订单
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("product_id", this.item.product.id);
            // Order type is 2 unless the product type is 3, the screen is the charge center (show
            // type 2) or the plugin asks for type 8. Those cases use type 8, replace product_id
            // with "2" plus a generated label, and add p_version and the online description.
            int orderType = 2;
            if (item.product.type == 3
                    || this.showType == 2
                    || this.plugin.getOrderType() == 8) {
                LogUtil.d(LOG_TAG, "add online server_id/extral_info ");
                orderType = 8;
                paramsMap.put("product_id", "2" + Utils.generate13Label());
                paramsMap.put("p_version", 1);
                paramsMap.put("product_name", descOnline);
            }
            paramsMap.put("discount", "" + this.customDiscount);
            paramsMap.put("extral_info", extraInfo);
            paramsMap.put("server_id", serverId);
            if (this.plugin != null) {
                plugin.orderCreateBeforePaid(paramsMap);
            }
            // 创建订单
            OrderCreator orderCreator = OrderCreator.getInstance();
            orderCreator.createPayment(this.methodId, orderType,
                    this.item.product.price, paramsMap, false,
                    new IxlavikFragment$26(this, orderCallBack));
        } else {
            startPay();
        }
    }

    /**
     * Bean-based start. It stamps payStartTime for notifyTransaction's timing. Server orders go
     * through createDskyOrder. Otherwise the coupon keys are recomputed from this bean,
     * overwriting those from preparePay, before startPay.
     */
    final void startDskyPaymentPlugin(MiriRenBean miriRenBean) {
        LogUtil.i(LOG_TAG, "startDskyPaymentPlugin");
        if (plugin == null) {
            return;
        }
        payStartTime = System.currentTimeMillis();
        if (paymentMethod.needCreateOrderFromServer) {
            OrderCallback orderCallBack = this.orderCallback;
            createDskyOrder(miriRenBean, orderCallBack);
        } else {
            if (miriRenBean != null && miriRenBean.coupon != null && !TextUtils.isEmpty(miriRenBean.coupon.getCouponCode())) {
                payParams.put("orderAmount", String.format("%.2f", miriRenBean.price * miriRenBean.quantity));
                payParams.put("couponCode", miriRenBean.coupon.getCouponCode());
                payParams.put("couponDiscount", miriRenBean.coupon.getDiscountAmount());
                String gameId = (String) IdsZenvidexCache.get().get("game_id");
                payParams.put("gameId", gameId);
            } else {
                payParams.put("orderAmount", "");
                payParams.put("couponCode", "");
                payParams.put("couponDiscount", "");
                payParams.put("gameId", "");
            }
            startPay();
        }
    }

    /**
     * Copies the item's pay configuration entry named by the method's payConfigKey into payParams,
     * overriding keys already present. No key means no change. An item without any payConfig
     * throws instead.
     */
    void applyPayConfig() {
        String payConfigKey = this.paymentMethod.payConfigKey;
        if (TextUtils.isEmpty(payConfigKey)) {
            return;
        }
        if (this.item.payConfig == null) {
            throw new RuntimeException("products.txt is error!!!");
        }
        final HashMap<String, Object> localHashMap = this.item.payConfig
                .get(payConfigKey);
        if (localHashMap != null) {
            final HashMap<String, Object> params = this.payParams;
            for (String key : localHashMap.keySet()) {
                params.put(key, localHashMap.get(key));
            }
        }
    }

    /**
     * Joins user id, game id, channel id, product id and startTimeMillis with "_", for example
     * "U_G_C_P_T". The result goes through OrderIdEncoder and is stored as "order.id". Because
     * startTimeMillis is fixed per instance, repeated calls give the same id.
     */
    void buildOrderId() {
        final StringBuilder builder = new StringBuilder();
        builder.append((String) IdsZenvidexCache.get().get("user_id"))
                .append("_").append((String) IdsZenvidexCache.get().get("game_id"))
                .append("_").append(IdsZenvidexCache.get().getChannelId())
                .append("_").append(this.item.product.id).append("_")
                .append(this.startTimeMillis);
        if (SkynetConfig.DEBUG_VERSION) {
            Log.i(LOG_TAG, "before disturbing, orderId="
                    + builder.toString());
        }
        String encodedOrderId = OrderIdEncoder.encode(builder.toString());
        if (SkynetConfig.DEBUG_VERSION) {
            Log.i(LOG_TAG, "after disturbing, orderId=" + encodedOrderId);
        }
        this.payParams.put("order.id", encodedOrderId);
    }

    /**
     * Shows the wait dialog, logs every pay parameter and posts PayActionTask, which receives this
     * fragment.
     */
    final void commonPayAction() {
        LogUtil.i(LOG_TAG, "commonPayAction");
        showWaitDialog(paymentPlugin.getString("wait_for_server_response"));

        LogUtil.e(LOG_TAG, "<---commonPayAction pay params");
        for (String key : payParams.keySet()) {
            LogUtil.d(LOG_TAG, key + ":" + payParams.get(key) + "\n");
        }
        LogUtil.e(LOG_TAG, "commonPayAction pay params--->");

        this.paymentPlugin.post(new PayActionTask(this));
    }


    /**
     * Sends the exit-view event point and opens the result dialog. ExitEventListener receives a
     * JSON holding the time the dialog opened.
     */
    void showExitDialog() {
        DskyDlogPlugin.CustomEventPoint("jh_event_id_exitView_point", "exitView", "0", null);
        JsonObject centerEventJson = new JsonObject();
        centerEventJson.addProperty("startTime", System.currentTimeMillis());
        centerDialog = ChargeCenterDialog.createPluginResultDialog(activity, new ExitEventListener(this, centerEventJson));
        centerDialog.show();
    }

    /**
     * A method that needs a companion app must name its package, or a RuntimeException is thrown.
     * If the package is not installed, the install prompt appears and a receiver watches for its
     * installation. commonPayAction runs afterwards in both cases.
     */
    final void startPay() {
        LogUtil.i(LOG_TAG, "pay");
        if (this.paymentMethod.needRelatedApk) {
            final String relatedApkPackage = this.paymentMethod.relatedApkPackage;
            if (TextUtils.isEmpty(relatedApkPackage)) {
                throw new RuntimeException(
                        "need related apk, but attribute 'relatedApkPackage' was not set");
            }
            try {
                this.activity.getPackageManager().getPackageInfo(
                        relatedApkPackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
                showInstallPrompt();
                registerPackageReceiver(relatedApkPackage);
            }
        }

        commonPayAction();
    }

    /**
     * Only a negative button is set. Its listener and the cancel listener both receive this
     * fragment. The shown dialog is kept so dismissInstallPrompt can close it.
     */
    final void showInstallPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(this.paymentPlugin.getString("tips_install_apk_plugin"));
        builder.setNegativeButton(this.paymentPlugin.getString("not_installed"),
                new FinishOnClickListener(this));
        builder.setOnCancelListener(new FinishOnCancelListener(this));
        this.installDialog = builder.show();
    }

    /**
     * Dismiss failures are ignored, and the field is cleared either way, so repeated calls are
     * harmless.
     */
    final void dismissInstallPrompt() {
        if (this.installDialog != null) {
            try {
                this.installDialog.dismiss();
            } catch (Exception e) {
            }
            this.installDialog = null;
        }
    }

    /**
     * Central result handler. It logs analytics, may retry in show type 5, chooses whether to
     * finish the activity, keep the selection dialog or reopen the charge screen, shows error
     * toasts, and for terminal cases builds the result bundle for
     * PaymentPlugin.onTransactionFinished.
     */
    void notifyTransaction(PluginResult payResult) {
        closeLoadingDialog();
        PluginResult.Status status = payResult.getStatus();
        LogUtil.i(LOG_TAG, "notifyTransaction showType = " + this.showType + ",status:" + status);
        // The status code is 0 for OK, 2 for CANCEL and 1 for anything else; the point event uses
        // "1" for OK and "3" otherwise. Elapsed time is now minus payStartTime, so a start at
        // 10000 ms and a result at 12500 ms log 2500.
        paymentEventJson = new JsonObject();
        paymentEventJson.addProperty("startTime", payStartTime);
        paymentEventJson.addProperty("methodId", MiriRenImpl.methodId);
        if (status == PluginResult.Status.OK) {
            paymentEventJson.addProperty("status", 0);
            long endTime = System.currentTimeMillis();
            long useTime = endTime - payStartTime;
            paymentEventJson.addProperty("time", useTime);
            paymentEventJson.addProperty("endTime", endTime);
            DskyDlogPlugin.CustomEvent("jh_event_id_paymethod", "paymethodId", paymentEventJson.toString());
            JsonObject payResultJason = new JsonObject();
            payResultJason.addProperty("status", 0);
            payResultJason.addProperty("methodId", MiriRenImpl.methodId);
            payResultJason.addProperty("msg", payResult.getMessage());
            DskyDlogPlugin.CustomEventPoint("jh_event_id_paymethod_point", "paymethodId", "1", payResultJason.toString());
        } else if (status == PluginResult.Status.CANCEL) {
            paymentEventJson.addProperty("status", 2);
            long endTime = System.currentTimeMillis();
            long useTime = endTime - payStartTime;
            paymentEventJson.addProperty("time", useTime);
            paymentEventJson.addProperty("endTime", endTime);
            DskyDlogPlugin.CustomEvent("jh_event_id_paymethod", "paymethodId", paymentEventJson.toString());
            JsonObject payResultJason = new JsonObject();
            payResultJason.addProperty("status", 2);
            payResultJason.addProperty("methodId", MiriRenImpl.methodId);
            payResultJason.addProperty("msg", payResult.getMessage());
            DskyDlogPlugin.CustomEventPoint("jh_event_id_paymethod_point", "paymethodId", "3", payResultJason.toString());
        } else {
            paymentEventJson.addProperty("status", 1);
            paymentEventJson.addProperty("errorcode", 1);
            paymentEventJson.addProperty("errormsg", payResult.getMessage());
            long endTime = System.currentTimeMillis();
            long useTime = endTime - payStartTime;
            paymentEventJson.addProperty("time", useTime);
            paymentEventJson.addProperty("endTime", endTime);
            DskyDlogPlugin.CustomEvent("jh_event_id_paymethod", "paymethodId", paymentEventJson.toString());
            JsonObject payResultJason = new JsonObject();
            payResultJason.addProperty("status", 1);
            payResultJason.addProperty("methodId", MiriRenImpl.methodId);
            payResultJason.addProperty("msg", payResult.getMessage());
            DskyDlogPlugin.CustomEventPoint("jh_event_id_paymethod_point", "paymethodId", "3", payResultJason.toString());
        }
        // Show type 5 fallback. A failed first method is retried once with the original method,
        // unless the two ids match or the original is 1001. For example, original 1000 and first
        // 1003: 1003 fails, so 1000 is prepared and started. When 1000 then fails, methodId equals
        // originalMethodId and normal handling runs.
        if (5 == this.showType &&
                !(PluginResult.Status.OK == status) &&
                !(originalMethodId == methodId) &&
                !(originalMethodId == 1001)) {
            LogUtil.i(LOG_TAG, "second  pay == " + originalMethodId);
            preparePayWithPrice(originalMethodId, item.product.price);
            startPaymentPlugin();
            return;
        }
        if (this.selectDialog != null) {
            LogUtil.i(LOG_TAG, "selectdialog = " + this.selectDialog.isShowing());
        }
        boolean keepSelectCenter = false;// 是否保留支付方式选择界面
        boolean isShowSelectCenterAgain;// 是否再次显示支付方式选择界面
        // Marked before any finishing, so the onActivityDestroy triggered by finish does not
        // report a second, CANCEL result.
        this.finished = true;
        if (SkynetConfig.DEBUG_VERSION) {
            Log.i(LOG_TAG, "notify transaction result...");
        }
        if (this.paidNotifyDialog != null && this.paidNotifyDialog.isShowing()) {
            this.paidNotifyDialog.dismiss();
        }

        LogUtil.i(LOG_TAG, "third = " + MethodControl.isThirdPartyMethod(this.methodId) + "   methodId = " + this.methodId);
        Activity activity = PaymentFragment.this.activity;
        // Show type 4. A cancel-like result (neither OK nor ERROR) with retries allowed keeps the
        // activity for a third-party method and reopens the charge screen later. Every other case
        // finishes.
        if (showType == 4) {
            LogUtil.d(LOG_TAG, "notifyTransaction 111");
            if (status != PluginResult.Status.OK
                    && status != PluginResult.Status.ERROR
                    && !noRetry) {
                if (MethodControl.isThirdPartyMethod(this.methodId)) {
                    isShowSelectCenterAgain = true;
                } else {
                    if (activity != null) {
                        activity.finish();
                    }
                    isShowSelectCenterAgain = false;
                }
            } else {
                if (activity != null) {
                    activity.finish();
                }
                isShowSelectCenterAgain = false;
            }
        } else {
            // Show type 3 uses the same status test. A cancel-like result keeps the selection
            // dialog and the activity, and nothing is reported onward; otherwise the activity
            // finishes.
            if (showType == 3) {
                LogUtil.d(LOG_TAG, "notifyTransaction 222");
                if (status != PluginResult.Status.OK
                        && status != PluginResult.Status.ERROR
                        && !noRetry) {
                    keepSelectCenter = true;
                } else if (activity != null) {
                    activity.finish();
                }
            } else {
                LogUtil.d(LOG_TAG, "notifyTransaction 333");
                // Any other show type finishes unless the status is CREATED_ORDER.
                if (status != PluginResult.Status.CREATED_ORDER && activity != null) {
                    activity.finish();
                }
            }
            isShowSelectCenterAgain = false;
        }

        // Only two ERROR messages produce a toast: the literal "not_supported", and a message
        // equal to the localized NETWORK_ERROR text.
        if (status == PluginResult.Status.ERROR) {
            LogUtil.d(LOG_TAG, "notifyTransaction 444");
            String errorMessage = payResult.getMessage();
            if (errorMessage == null) {
                errorMessage = "";
            }
            LogUtil.d(LOG_TAG, "notifyTransaction ERROR:" + errorMessage);
            if (errorMessage.equals("not_supported")) {
                paymentPlugin.makeToast(paymentPlugin
                        .getString("method_not_supported"));
            }
            // 网络连接异常
            if (errorMessage.equals(paymentPlugin
                    .getString("NETWORK_ERROR"))) {
                paymentPlugin.makeToast(paymentPlugin
                        .getString("NETWORK_ERROR"));
            }
        }
        LogUtil.d(LOG_TAG, "notifyTransaction mMethodCount:" + methodCount + ",mMethodId:" + methodId + ",mPaymentMethod:" + paymentMethod);
        //支付过程终止
        if (methodId == CANCEL_METHOD_ID
                || status == PluginResult.Status.OK
                || status == PluginResult.Status.WAIT
                || this.methodCount <= 1) {
            LogUtil.d(LOG_TAG, "notifyTransaction 555");
            Bundle localBundle = new Bundle();
            int resultType = item.product.type;
            localBundle.putInt("transaction_id", transactionId);
            localBundle.putInt("type", resultType);
            localBundle.putString("product_id", this.item.product.id);
            localBundle.putInt("method", methodId);
            localBundle.putString("identifier", item.product.identifier);
            localBundle.putFloat("price", this.item.product.price);
            // When no method was resolved, the payment is reported as third-party.
            if (this.paymentMethod != null) {
                localBundle.putBoolean(
                        "is_third_party",
                        this.paymentMethod.isThirdPartPay);
            } else {
                localBundle.putBoolean("is_third_party", true);
            }

            // Here the order type depends only on the product type: 8 for type 3, else 2.
            int orderType = resultType == 3 ? 8 : 2;
            localBundle.putInt("order_type", orderType);
            if (status == PluginResult.Status.OK) {

                LogUtil.d(LOG_TAG, "notifyTransaction 666");
                String acitityId = paymentPlugin.getCurrentGivensId();
                if (acitityId != null) {
                    localBundle.putString("act_id", acitityId);
                }

                // Extra order details are attached for OK results only. Times are whole seconds by
                // integer division: a start at 10000 ms and a result at 73500 ms give
                // callback_use_time 63.
                Bundle orderDetailsBundle = new Bundle();
                orderDetailsBundle.putLong("client_time",
                        this.startTimeMillis / 1000L);
                orderDetailsBundle
                        .putLong(
                                "callback_use_time",
                                (System
                                        .currentTimeMillis() - this.startTimeMillis) / 1000L);

                orderDetailsBundle.putString("net_type",
                        ContextUtil.getNetworkType(activity));
                orderDetailsBundle.putString("ip",
                        ContextUtil.getLocalIpAddress());
                SecurityAppDetector detector = new SecurityAppDetector();
                String securityAppNames = detector
                        .getSecurityAppNames(activity);
                orderDetailsBundle.putString("security_software",
                        securityAppNames);
                StringBuilder sbBuilder = new StringBuilder();
                // The os value is the build incremental string, with a fixed prefix when one
                // particular backup package is installed.
                if (ContextUtil.isApplicationInstalled(
                        activity, "com.miui.backup")) {
                    sbBuilder.append("MIUI-");
                }
                sbBuilder.append(Build.VERSION.INCREMENTAL);
                orderDetailsBundle.putString("os", sbBuilder.toString());
                orderDetailsBundle.putString("imsi",
                        ContextUtil.getIMSI(activity));
                orderDetailsBundle.putString("imei",
                        ContextUtil.getIMEI(activity));
                orderDetailsBundle.putString("apk_sign",
                        ContextUtil.md5Sign(activity));

                // For message type 2 the raw message is a JsonObject, and each non-null entry is
                // copied into order_details as a string. Entries that getAsString rejects, such as
                // nested objects, are skipped through the caught exception. "method" is added to
                // the JSON only after copying, so it reaches the plugin result but not the bundle.
                if (payResult.getMessageType() == 2) {
                    JsonObject ext = (JsonObject) payResult.getRawMessage();
                    Set<Map.Entry<String, JsonElement>> h5InfoKeys = ext
                            .entrySet();

                    if (h5InfoKeys.size() > 0) {
                        Iterator<Map.Entry<String, JsonElement>> iterator = h5InfoKeys
                                .iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, JsonElement> next = iterator
                                    .next();

                            try {
                                if (next.getValue() == null || next.getValue().isJsonNull()) {
                                } else {
                                    orderDetailsBundle.putString(next.getKey(), next.getValue().getAsString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    LogUtil.d(LOG_TAG, "notifyTransaction 777");
                    ext.addProperty("method", Integer.valueOf(this.methodId));

                }
                localBundle.putBundle("order_details", orderDetailsBundle);

            }
            // String.valueOf turns a missing entry into the text "null", so the bundle always has
            // both keys once payParams exists.
            if (this.payParams != null) {
                LogUtil.d(LOG_TAG, "notifyTransaction 888");
                String orderId = String.valueOf(this.payParams.get("order.id"));
                String third_status_code = String.valueOf(this.payParams
                        .get("third_status_code"));
                localBundle.putString("order_id", orderId);
                localBundle.putString("third_status_code", third_status_code);
                LogUtil.i(LOG_TAG, "orderId = " + orderId);
                LogUtil.i(LOG_TAG, "third_status_code = " + third_status_code);
            }
            LogUtil.d(LOG_TAG, "notifyTransaction isShowSelectCenterAgain:" + isShowSelectCenterAgain);
            // Reopening runs later through the handler. Keeping the selection dialog does nothing
            // more here. Only the last branch closes the selection dialog and hands the result on.
            if (isShowSelectCenterAgain) {
                LogUtil.d(LOG_TAG, "notifyTransaction 999");
                handler.post(new PostChargeRunnable(this));
            } else if (keepSelectCenter) {

            } else {
                LogUtil.d(LOG_TAG, "notifyTransaction 10 10 10");
                //关闭支付方式选择界面
                if (this.selectDialog != null && this.selectDialog.isShowing()) {
                    this.selectDialog.dismiss();
                }
                this.paymentPlugin.onTransactionFinished(this.plugin, localBundle, payResult, this.showType);
            }
        }
    }

    /**
     * Shows the activities dialog at most once every 6 hours. The last time is stored as text in
     * the "ixlavik_p" preferences. A negative interval skips the dialog. For example, 3 hours is
     * 10800000 / 3600000 = 3 < 6, so it is skipped, while 7 hours shows it. An unparsable stored
     * time counts as no limit.
     */
    void showActivitiesDialog(NoticeRecordData data) {
        if (data.title == null || data.body == null) {
            return;
        }
        SharedPreferences sharedPreferences = IdsZenvidexCache.get().getApplicationContext()
                .getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE);
        String lastShowTime = sharedPreferences.getString("show_activity_t", null);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
        String now = format.format(new Date());
        if (!TextUtils.isEmpty(lastShowTime)) {
            try {
                Date lastDate = format.parse(lastShowTime);
                long interval = format.parse(now).getTime() - lastDate.getTime();
                if (interval < 0L) {
                    return;
                }
                // 距上次展示不足6小时则不再展示
                if (interval * 1.0 / 3.6E06 < 6.0) {
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The time is stored before the dialog is built, so a failure while showing still starts
        // the 6-hour wait.
        sharedPreferences.edit().putString("show_activity_t", now).commit();
        Count.onActionReportEventOne(this.payBean.productId, Count.DSKY_SDK_ACTIVITIES_SHOW, String.valueOf(this.methodId));
        Activity activity = this.activity;
        Dialog dialog = new Dialog(activity);
        View view = View.inflate(activity, ResourseId.getLayoutId(this.activity.getPackageName(), "dsky_activities_dialog"),
                null);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // Window features must be requested before setContentView, which comes next.
        dialog.requestWindowFeature(1);
        dialog.setContentView(view);
        TextView titleView = (TextView) view.findViewById(ResourseId.getId(activity.getPackageName(), "tv_activity_title"));
        TextView bodyView = (TextView) view.findViewById(ResourseId.getId(activity.getPackageName(), "tv_activity_body"));
        ImageView iconView = (ImageView) view.findViewById(ResourseId.getId(activity.getPackageName(), "iv_ewallet_icon"));
        TextView okView = (TextView) view.findViewById(ResourseId.getId(activity.getPackageName(), "tv_activity_ok"));
        TextView cancelView = (TextView) view.findViewById(ResourseId.getId(activity.getPackageName(), "tv_activity_cancel"));
        iconView.setImageResource(ResourseId.getDrawableId(activity.getPackageName(), "dsky_charge_center_ewallet_icon"));
        titleView.setText(data.title);
        bodyView.setText(Html.fromHtml(data.body));
        okView.setOnClickListener(new ConfirmClickListener(this, dialog));
        cancelView.setOnClickListener(new CancelClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Registers the activity as current in the shared cache before forwarding resume to the
     * plugin. For method id 1008 the loading dialog is also closed on resume.
     */
    protected final void onActivityResume() {
        if (SkynetConfig.DEBUG_VERSION) {
            Log.i(LOG_TAG, "onResume");
        }
        IdsZenvidexCache.get().setCurrentActivity(this.activity);
        if (this.plugin != null) {
            this.plugin.onResume(this.activity);
        }
        if (this.paymentMethod != null && this.paymentMethod.methodId == 1008) {
            closeLoadingDialog();
        }
    }

    /**
     * Focus changes always reach the plugin first. When focus returns for a method with
     * showPaidNotify, the paid-notice dialog is offered.
     */
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (SkynetConfig.DEBUG_VERSION) {
            Log.i(LOG_TAG, "onWindowFocusChanged hasFocus:" + hasFocus);
        }
        if (this.plugin != null) {
            this.plugin.onWindowFocusChanged(this.activity, hasFocus);
        }
        if (hasFocus && this.paymentMethod != null && this.paymentMethod.showPaidNotify) {
            showPaidNotifyDialog();
        }
    }

    /**
     * The plugin decides success from the activity result. On success in online or charge-center
     * mode, the method id and price are saved in BasicConfig as the last payment. When
     * PaymentPlugin.getChargeOnce() is false, it returns there without reporting.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.plugin.isTransactionSuccess(requestCode, resultCode, data)) {
            if (this.item.product.type == 3 || this.showType == 2) {
                this.transactionSucceeded = true;
                BasicConfig.putInt("last_method_id", this.methodId);
                BasicConfig.putFloat("last_payment_price", this.item.product.price);
                if (!this.paymentPlugin.getChargeOnce()) {
                    return;
                }
            }
            PluginResult result;
            // A network-type result is a plain OK. Otherwise the result JSON is built from the
            // string values in the "order_extras" bundle, plus "sms_statue" when an SMS code came
            // back.
            if (data.getIntExtra("type_payment_net", -1) == 1) {
                result = new PluginResult(PluginResult.Status.OK);
            } else {
                JsonObject orderExtras = new JsonObject();
                Bundle extrasBundle = data.getBundleExtra("order_extras");
                if (extrasBundle != null && extrasBundle.size() > 0) {
                    for (String key : extrasBundle.keySet()) {
                        orderExtras.addProperty(key, extrasBundle.getString(key));
                    }
                }
                int smsCode = data.getIntExtra("sms_code", SMS_CODE_DEFAULT);
                if (smsCode != SMS_CODE_DEFAULT) {
                    orderExtras.addProperty("sms_statue", Integer.valueOf(smsCode));
                    if (SkynetConfig.DEBUG_VERSION) {
                        Log.i(LOG_TAG, "sms_code=" + smsCode);
                    }
                }
                result = new PluginResult(PluginResult.Status.OK, orderExtras);
            }
            // A plain OK has no raw message, so a new JSON is made. order_id from payParams is
            // added only when the plugin's extras lack one.
            String orderId = String.valueOf(this.payParams.get("order.id"));
            JsonObject rawMessage = (JsonObject) result.getRawMessage();
            if (rawMessage == null) {
                rawMessage = new JsonObject();
            }
            if (!rawMessage.has("order_id") && orderId != null) {
                rawMessage.addProperty("order_id", orderId);
            }
            result.setRawMessage(rawMessage);
            notifyTransaction(result);
            return;
        }
        // A failure in online or charge-center mode, unless started directly, keeps the screen
        // open and reopens the full method list after a fast payment. Any other failure is
        // reported as ERROR.
        if (!this.isDirect && (this.item.product.type == 3 || this.showType == 2)) {
            if (this.isFastPay) {
                requestPaymentList(this.pendingPrice);
            }
            return;
        }
        notifyTransaction(new PluginResult(PluginResult.Status.ERROR));
    }

    /**
     * Calls the Fragment's own onPause and then forwards the pause to the plugin.
     */
    protected final void onActivityPause() {
        super.onPause();
        if (SkynetConfig.DEBUG_VERSION) {
            Log.i(LOG_TAG, "onPause");
        }
        if (this.plugin != null) {
            this.plugin.onPause(this.activity);
        }
    }

    protected final void onActivityStop() {
        super.onStop();
        if (SkynetConfig.DEBUG_VERSION) {
            Log.i(LOG_TAG, "onStop");
        }
    }

    /**
     * Dialogs and the package receiver are released first. A transaction still open is then
     * reported as CANCEL, and the plugin's onDestroy runs last, so the plugin still exists while
     * the result is delivered.
     */
    protected final void onActivityDestroy() {
        if (SkynetConfig.DEBUG_VERSION) {
            Log.i(LOG_TAG, "onDestroy");
        }
        try {
            if (this.noticeDialog != null) {
                this.noticeDialog.dismiss();
            }
        } catch (Exception e) {
        }
        unregisterPackageReceiver();
        closeLoadingDialog();
        dismissInstallPrompt();
        dismissSharedDialog();
        if (!this.finished) {
            if (SkynetConfig.DEBUG_VERSION) {
                Log.i(LOG_TAG, "destroyed unexpectedly");
            }
            notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
        }
        if (this.plugin != null) {
            this.plugin.onDestroy(this.activity);
        }
    }

    protected final void onActivityStart() {
        super.onStart();
    }

    /**
     * Bean unpacked from the launch intent in onCreate. The device-parameter builders,
     * showActivitiesDialog and startEWalletPay read it.
     */
    MiriRenBean payBean;
    /**
     * Passed to the charge dialog in displayPaymentList.
     */
    boolean useBalance = false;


    /**
     * First reachability check. Failure reports the NETWORK_ERROR text, while the background
     * method repeats the check and reports "network_no_connect".
     */
    private void createDskyOrder(final MiriRenBean payBean, OrderCallback orderCallBack) {
        LogUtil.d(LOG_TAG, "createDskyOrder bean:" + payBean.toString());
        if (ContextUtil.isServerReachable(this.activity)) {
            createDskyOrderInBackground(payBean, orderCallBack);
        } else {
            closeLoadingDialog();
            orderCallBack.onError(paymentPlugin.getString("NETWORK_ERROR"));
        }

    }

    /**
     * Item-based server order creation, with the same parameters and order-type rule as the server
     * branch of startPaymentPlugin.
     */
    private void createOrderBeforePaid(OrderCallback orderCallback) {
        if (!ContextUtil
                .isServerReachable(this.activity)) {
            closeLoadingDialog();
            orderCallback.onError(this.paymentPlugin
                    .getString("NETWORK_ERROR"));
            return;
        }
        LogUtil.d(LOG_TAG, "createOrderBeforePaid");
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("product_id", this.item.product.id);
        int orderType = 2;
        if (item.product.type == 3
                || this.showType == 2
                || this.plugin.getOrderType() == 8) {
            LogUtil.d(LOG_TAG, "add online server_id/extral_info ");
            orderType = 8;
            paramsMap.put("product_id", "2" + Utils.generate13Label());
            paramsMap.put("p_version", 1);
            paramsMap.put("product_name", descOnline);
        }
        paramsMap.put("discount", "" + this.customDiscount);
        paramsMap.put("extral_info", extraInfo);
        paramsMap.put("server_id", serverId);
        if (this.plugin != null) {
            plugin.orderCreateBeforePaid(paramsMap);
        }
        OrderCreator orderCreator = OrderCreator.getInstance();
        orderCreator.createPayment(this.methodId, orderType,
                this.item.product.price, paramsMap, false,
                new IxlavikFragment$26(this, orderCallback));

    }

    /**
     * Logged in means all four cache entries are non-null; their contents are not checked, so
     * empty values pass.
     */
    private static boolean isLoggedIn() {
        Object gameId = IdsZenvidexCache.get().get("game_id");
        Object userId = IdsZenvidexCache.get().get("user_id");
        Object token = IdsZenvidexCache.get().get("access_token");
        Object secret = IdsZenvidexCache.get().get("token_secret");
        if (gameId == null || userId == null || token == null
                || secret == null) {
            LogUtil.e(LOG_TAG, "gameId|userId|token|Secret is empty!");
            return false;
        }
        return true;
    }

    /**
     * Sends a create-order event point, then fails fast with "pay_params_error" for a null bean or
     * unbuildable parameters and with "network_no_connect" when the server is unreachable.
     * Otherwise it POSTs the signed body to "app/createOrder" in the background. The reply is
     * parsed as MiriRenPayment and passed to IxlavikFragment$25 with the bean and the request
     * start time.
     */
    private void createDskyOrderInBackground(MiriRenBean payBean, OrderCallback orderCallBack) {
        LogUtil.d(LOG_TAG, "createDskyOrderBeforePaid start ===>");
        DskyDlogPlugin.CustomEventPoint("jh_event_id_createOrder_point", "createOrder", "0", null);
        if (payBean == null) {
            closeLoadingDialog();
            if (orderCallBack != null) {
                orderCallBack.onError(MiriRenImpl
                        .getString("pay_params_error"));
            }
            return;
        }
        Activity activity = PaymentFragment.this.activity;
        if (!ContextUtil.isServerReachable(activity)) {
            closeLoadingDialog();
            if (orderCallBack != null) {
                orderCallBack.onError(MiriRenImpl
                        .getString("network_no_connect"));
            }
            return;
        }
        HashMap<String, Object> params = buildCreateOrderParams(payBean,
                orderCallBack, activity);
        if (params == null || params.size() == 0) {
            closeLoadingDialog();
            if (orderCallBack != null) {
                orderCallBack.onError(MiriRenImpl
                        .getString("pay_params_error"));
            }
            return;
        }
        orderEventJson = new JsonObject();
        long orderStartTime = System.currentTimeMillis();
        orderEventJson.addProperty("startTime", orderStartTime);
        orderEventJson.addProperty("methodId", MiriRenImpl.methodId);
        OrderCreator orderCreator = OrderCreator.getInstance();
        IxlavikFragment$25 createOrderCallback = new IxlavikFragment$25(this, orderCallBack, payBean, orderStartTime);
        LogUtil.d("OrderCreator", "ordercreate dskyCreate");
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            LogUtil.d("OrderCreator", "params key:" + key + ",value:" + params.get(key) + "\n");
        }
        Class<MiriRenPayment> clazz = MiriRenPayment.class;
        RequestExecutor.makeRequestInBackground("POST",
                "app/createOrder", params, 1118464, clazz, createOrderCallback);
    }

    /**
     * Recomputes the uppercased MD5 of the order JSON plus the app key and compares it with sign,
     * case-sensitively. Unlike the request side there is no URL encoding, so sign must arrive
     * decoded and in upper case. A missing key or any exception gives false.
     */
    static boolean verifyOrderSign(final String orderJson,
                                           final String sign) {
        try {
            String appkey = IdsZenvidexCache.get().getConfig("appKey");
            if (appkey == null || TextUtils.isEmpty(appkey)) {
                return false;
            }
            String createOrderSign = orderJson + appkey;
            String md5Sign = Utils.md5(createOrderSign);
            md5Sign = md5Sign.toUpperCase();
            LogUtil.d(LOG_TAG, "orderCreateDataVerify data md5:" + md5Sign);
            return createOrderSign != null
                    && !TextUtils.isEmpty(createOrderSign)
                    && md5Sign != null
                    && !TextUtils.isEmpty(md5Sign)
                    && sign.equals(md5Sign);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(LOG_TAG, "orderCreateDataVerify signVerify exception:" + e.getMessage());
        }
        return false;
    }

    /**
     * Same JSON as buildCreateOrderParams, including the quantity clamp, coupon fields and plugin
     * overrides, but returned unencoded and unsigned.
     */
    private JsonObject buildCreateOrderJson(MiriRenBean payBean,
                                            OrderCallback orderCallBack, Activity activity) {
        LogUtil.d(LOG_TAG, "initCreateOrderParams");
        String appId = (String) IdsZenvidexCache.get().get("appId");
        String uid = (String) IdsZenvidexCache.get().get("uid");
        String channelId = (String) IdsZenvidexCache.get().get("channel_id");
        String deviceName = (String) IdsZenvidexCache.get().get("deviceName");
        String appVersion = ContextUtil.getVersionName(activity);
        String sdkVersion = IdsZenvidexCache.get().getSdkVersion();
        String imei = ContextUtil.getIMEI(activity);
        String imsi = ContextUtil.getIMSI(activity);
        String udid = DeviceIdUtil.getUdid(activity);
        String netType = ContextUtil.getNetworkType(activity);
        String osVersion = android.os.Build.VERSION.RELEASE;
        String simType = ContextUtil.getSimTypeStr(activity);
        LogUtil.d(LOG_TAG, "createDskyOrderBeforePaid params:" + "\nappid:" + appId + "\nuid:" + uid
                + "\nappVersion:" + appVersion + "\nsdkVersion:"
                + sdkVersion + "\nimei:" + imei + "\nimsi:" + imsi + "\nudid:"
                + udid + "\nchannelId:" + channelId + "\nosVersion:"
                + osVersion + "\ndeviceName:" + deviceName + "\nsimType:"
                + simType + "\nnetType:" + netType);
        LogUtil.d(LOG_TAG, "createDskyOrderBeforePaid MiriRenBean:" + payBean.toString());
        String outOrderNo = payBean.outOrderNo;
        String productId = payBean.productId;
        int quantity = payBean.quantity;
        float price = payBean.price;
        String extraInfo = payBean.extraInfo;
        String callbackUrl = payBean.callbackUrl;
        String payMethod = String.valueOf(methodId);
        if (outOrderNo == null || TextUtils.isEmpty(outOrderNo)
                || productId == null || TextUtils.isEmpty(productId)
                || payMethod == null || TextUtils.isEmpty(payMethod)) {
            orderCallBack.onError(MiriRenImpl.getString("pay_params_error"));
        }
        HashMap<String, Object> orderData = new HashMap<String, Object>();
        if (this.plugin != null) {
            plugin.orderCreateBeforePaid(orderData);
        }
        int qua = 0;
        if (quantity <= 0) {
            qua = 1;
        } else {
            qua = quantity;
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
        json.addProperty("quantity", qua);
        json.addProperty("price", price);
        json.addProperty("payMethod", payMethod);
        json.addProperty("extraInfo", extraInfo);
        json.addProperty("callbackUrl", callbackUrl);
        json.addProperty("productName", payBean.desc);
        if (payBean.coupon != null
                && !TextUtils.isEmpty(payBean.coupon.getCouponCode())) {
            String gameId = (String) IdsZenvidexCache.get().get("game_id");
            json.addProperty("orderAmount", payBean.price * payBean.quantity);
            json.addProperty("couponCode", payBean.coupon.getCouponCode());
            json.addProperty("couponDiscount", payBean.coupon.getDiscountAmount());
            json.addProperty("gameId", gameId);
            json.addProperty("platform", "2");
        }
        for (int i = 0; i < orderData.size(); i++) {
            Set<String> keys = orderData.keySet();
            for (String key : keys) {
                json.addProperty(key, (String) orderData.get(key));
            }
        }
        Log.d("IxlavikActivity", "createOrder ===> " + json.toString());
        return json;
    }


    /**
     * Same order parameters and callback wrapping as createOrderBeforePaid, without the
     * reachability check.
     */
    private void createOrderWithCallback(OrderCallback orderCallBack) {
        LogUtil.d(LOG_TAG, "createOrderBeforePaid");
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("product_id", this.item.product.id);
        int orderType = 2;
        if (item.product.type == 3
                || this.showType == 2
                || this.plugin.getOrderType() == 8) {
            LogUtil.d(LOG_TAG, "add online server_id/extral_info ");
            orderType = 8;
            paramsMap.put("product_id", "2" + Utils.generate13Label());
            paramsMap.put("p_version", 1);
            paramsMap.put("product_name", descOnline);
        }
        paramsMap.put("discount", "" + this.customDiscount);
        paramsMap.put("extral_info", extraInfo);
        paramsMap.put("server_id", serverId);
        if (this.plugin != null) {
            plugin.orderCreateBeforePaid(paramsMap);
        }
        OrderCreator orderCreator = OrderCreator.getInstance();
        orderCreator.createPayment(this.methodId, orderType,
                this.item.product.price, paramsMap, false,
                new IxlavikFragment$26(this, orderCallBack));

    }

    /**
     * One receiver instance is reused once created. The "package" data scheme is required because
     * package-added broadcasts carry a package URI, and a filter without it would match none of
     * them.
     */
    private void registerPackageReceiver(final String expectedPackage) {
        if (this.packageReceiver == null) {
            this.packageReceiver = new PackageRemovedReceiver(this,
                    expectedPackage);
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        this.activity.registerReceiver(this.packageReceiver, filter);
    }

    /**
     * Clearing the field after unregistering makes a second call do nothing.
     */
    private void unregisterPackageReceiver() {
        if (this.packageReceiver != null) {
            this.activity.unregisterReceiver(this.packageReceiver);
            this.packageReceiver = null;
        }
    }

    /**
     * Merges the top-level fields of the callback JSON, minus "payInfo", with the fields of the
     * JSON string stored in "payInfo"; payInfo keys win. For example,
     * {"a":1,"payInfo":"{\"a\":3,\"b\":2}"} gives a to 3 and b to 2. A null or empty input returns
     * null, and a parse error closes the loading dialog and returns an empty map.
     */
    Map<String, Object> parsePayCallback(String dataJsonStr) {
        LogUtil.d(LOG_TAG, "getOrderCallbackParams str:" + dataJsonStr);
        if (dataJsonStr == null || TextUtils.isEmpty(dataJsonStr)) {
            return null;
        }
        Map<String, Object> resultMap = new HashMap<String, Object>();
        try {
            Map<String, Object> MiriRenOtherMap = new HashMap<String, Object>();
            MiriRenOtherMap.putAll(Utils.jsonStr2Map(dataJsonStr));
            MiriRenOtherMap.remove("payInfo");
            Set<String> MiriRenDataSet = MiriRenOtherMap.keySet();
            LogUtil.e(LOG_TAG, "<---MiriRenData map");
            for (String key : MiriRenDataSet) {
                LogUtil.d(LOG_TAG, key + ":" + MiriRenOtherMap.get(key) + "\n");
            }
            LogUtil.e(LOG_TAG, "MiriRenData map--->");
            JSONObject payJson;
            payJson = new JSONObject(dataJsonStr);
            String payInfo = payJson.optString("payInfo");
            LogUtil.d(LOG_TAG, "payInfoObj:" + payInfo);
            Map<String, Object> MiriRenMap = new HashMap<String, Object>();
            MiriRenMap.putAll(Utils.jsonStr2Map(payInfo));
            Set<String> MiriRenDataKeys = MiriRenMap.keySet();
            LogUtil.e(LOG_TAG, "<---MiriRenInfo map");
            for (String key : MiriRenDataKeys) {
                LogUtil.d(LOG_TAG, key + ":" + MiriRenMap.get(key) + "\n");
            }
            LogUtil.e(LOG_TAG, "MiriRenInfo map--->");
            resultMap.putAll(MiriRenOtherMap);
            resultMap.putAll(MiriRenMap);
        } catch (JSONException e) {
            closeLoadingDialog();
            e.printStackTrace();
        }
        return resultMap;
    }


    /**
     * Pays an order created elsewhere. The bean is rebuilt from the result map, whose "price" and
     * "method_id" must parse as numbers or an exception is thrown. The plugin for that method is
     * resolved, and the same companion-app check as startPay runs. A separate parameter map is
     * built, with the callback data under "result.payment", and posted with PayRunnable.
     */
    void startEWalletPay(HashMap<String, String> payResultMap) {
        LogUtil.d(LOG_TAG, "start eWalletPay");
        // 获取相关参数
        String methodId = payResultMap.get("method_id");
        String serverId = payResultMap.get("server_id");
        String productName = payResultMap.get("product_name");
        MiriRenBean payBean = new MiriRenBean(
                payResultMap.get("order_id"),
                payResultMap.get("product_id"),
                "",
                Float.parseFloat(payResultMap.get("price")),
                1,
                "",
                this.payBean.callbackUrl);
        // 初始化第三方参数
        PaymentMethod paymentMethod = paymentPlugin.getMethod(Integer.parseInt(methodId));
        final String pluginName = paymentMethod.pluginName;
        plugin = (AbstractPaymentPlugin) pluginManager.findPlugin(pluginName);
        if (paymentMethod.needRelatedApk) {
            final String relatedApkPackage = paymentMethod.relatedApkPackage;
            if (TextUtils.isEmpty(relatedApkPackage)) {
                throw new RuntimeException(
                        "need related apk, but attribute 'relatedApkPackage' was not set");
            }
            try {
                this.activity.getPackageManager().getPackageInfo(
                        relatedApkPackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
                showInstallPrompt();
                registerPackageReceiver(relatedApkPackage);
            }
        }
        // 支付初始化
        Activity activity = this.activity;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appId", (String) IdsZenvidexCache.get().get("appId"));
        params.put("uid", (String) IdsZenvidexCache.get().get("uid"));
        params.put("appVersion", ContextUtil.getVersionName(activity));
        params.put("sdkVersion", IdsZenvidexCache.get().getSdkVersion());
        params.put("imei", ContextUtil.getIMEI(activity));
        params.put("imsi", ContextUtil.getIMSI(activity));
        params.put("udid", DeviceIdUtil.getUdid(activity));
        params.put("channelId", (String) IdsZenvidexCache.get().get("channel_id"));
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("deviceName", (String) IdsZenvidexCache.get().get("deviceName"));
        params.put("telOper", ContextUtil.getSimTypeStr(activity));
        params.put("netType", ContextUtil.getNetworkType(activity));
        params.put("outOrderNo", payBean.outOrderNo);
        params.put("productId", payBean.productId);
        params.put("quantity", payBean.quantity);
        params.put("price", payBean.price);
        params.put("payMethod", methodId);
        params.put("extraInfo", extraInfo);
        params.put("callbackUrl", payBean.callbackUrl);
        params.put("context", activity);
        params.put("tel", SERVICE_PHONE);
        params.put("company", GAME_COMPANY);
        params.put("name", productName);
        params.put("game.name", ContextUtil.getLabel(activity));
        params.put("id", payBean.productId);
        params.put("identifier", item.product.identifier);
        params.put("icon", item.product.icon);
        params.put("serverId", serverId);
        params.put("roleId", roleId);
        params.put("type", item.product.type);
        params.put("methodid", methodId);
        params.put("customDiscount", "" + customDiscount);
        params.put("deepLink", payResultMap.get("deepLink"));
        params.put("order.id", payBean.outOrderNo);
        params.put("order.price", String.valueOf(payBean.price));
        params.put("pay_from", Count.VALUE_ONLINE_NORMAL);
        params.put("usewallet", String.valueOf(MethodControl.isWalletEnabled()));
        params.put("result.payment", parsePayCallback(payResultMap.get("dataJsonStr")));
        params.put("fromEwallet", true);
        // This writes to the payParams field, not to the params map posted below.
        payParams.put("platform", "2");
        for (String key : payParams.keySet()) {
            LogUtil.d(LOG_TAG, key + ":" + payParams.get(key) + "\n");
        }
        LogUtil.e(LOG_TAG, "commonPayAction pay params--->");
        this.paymentPlugin.post(new PayRunnable(this, params));
    }


    /**
     * Role id from the launch intent, passed to plugins under "roleId".
     */
    String roleId;

    String extraInfo;
    String serverId;
    /**
     * Start of the current payment attempt, set by the start and fast-path methods.
     * notifyTransaction's elapsed time is measured from it.
     */
    long payStartTime;

    /**
     * Requests activities only when the cached supported list contains method id 1009. A missing
     * or empty list, or no such entry, returns without calling back. The signed parameters go to
     * ActivitiesRequester, with the callback, possibly null, wrapped in IxlavikFragment$28.
     */
    @SuppressWarnings("unchecked")
    void fetchActivities(ActivitiesCallback callback) {
        LogUtil.d(LOG_TAG, "<---IxlavikFragment getActivities");
        boolean isExist = false;
        ArrayList<ChargeMethod> supportPaymentList = (ArrayList<ChargeMethod>) IdsZenvidexCache.get().get("show_supported_dsky_p_list");
        if (supportPaymentList == null || supportPaymentList.size() == 0) {
            return;
        }
        for (ChargeMethod chargeMethod : supportPaymentList) {
            LogUtil.d(LOG_TAG, "showDskyLastPayment supportPayment:" + chargeMethod.identifier + "|" + chargeMethod.name + "|lastPayMethodId:" + this.methodId);
            if (chargeMethod.identifier == 1009) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            return;
        }
        HashMap<String, Object> params = buildActivitiesParams();
        ActivitiesRequester activitiesRequester = ActivitiesRequester.getInstance();
        activitiesRequester.requestActivities(params, new IxlavikFragment$28(this, callback));
    }

    /**
     * Signs a JSON holding only appId and uid with the same Base64, MD5 and URL-encoding scheme as
     * buildCreateOrderParams; any failure or a missing app key returns null.
     */
    private HashMap<String, Object> buildActivitiesParams() {
        LogUtil.d(LOG_TAG, "IxlavikFragment initActivitiesParams");
        String appId = (String) IdsZenvidexCache.get().get("appId");
        String uid = (String) IdsZenvidexCache.get().get("uid");
        JsonObject json = new JsonObject();
        json.addProperty("appId", appId);
        json.addProperty("uid", uid);
        String jsonStr = null;
        try {
            jsonStr = Base64.encode(json.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        if (jsonStr == null || TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        String appkey = IdsZenvidexCache.get().getConfig("appKey");
        if (appkey == null || TextUtils.isEmpty(appkey)) {
            return null;
        }
        String createOrderSign = jsonStr + appkey;
        String sign = null;
        try {
            sign = Utils.md5(createOrderSign.toString().getBytes("UTF-8"))
                    .toUpperCase();
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (sign == null || TextUtils.isEmpty(sign)) {
            return null;
        }
        LogUtil.d(LOG_TAG, "===> createOrder data:" + jsonStr + "\n" + " sign:" + sign);
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("data", URLEncoder.encode(jsonStr, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        params.put("sign", sign);
        params.put("signType", "MD5");
        return params;
    }

    /**
     * Returns the unsigned appId and uid JSON that buildActivitiesParams starts from.
     */
    private static JsonObject buildBaseJson() {
        LogUtil.d(LOG_TAG, "IxlavikFragment initActivitiesParams");
        String appId = (String) IdsZenvidexCache.get().get("appId");
        String uid = (String) IdsZenvidexCache.get().get("uid");
        JsonObject json = new JsonObject();
        json.addProperty("appId", appId);
        json.addProperty("uid", uid);
        return json;
    }

    /**
     * Ids 1000, 1001, 1003, 1004 and 1005 each map to their own create-order event key. Any other
     * id is still reported, with an empty key and the id as text.
     */
    void countCreateOrder(MiriRenBean payBean) {
        LogUtil.d(LOG_TAG, "countCreateOrder mMethodId:" + this.methodId);
        String payMethod = String.valueOf(this.methodId);
        String actionKey = "";
        switch (methodId) {
            case 1000:
                actionKey = Count.DSKY_SDK_ALIPAY_CREATE_ORDER;
                break;
            case 1001:
                actionKey = Count.DSKY_SDK_WECHAT_H5_PAY_CREATE_ORDER;
                break;
            case 1003:
                actionKey = Count.DSKY_SDK_YLPAY_CREATE_ORDER;
                break;
            case 1004:
                actionKey = Count.DSKY_SDK_WXSHARE_TIMELINE_PAY_CREATE_ORDER;
                break;
            case 1005:
                actionKey = Count.DSKY_SDK_WXSHARE_FRIENDS_PAY_CREATE_ORDER;
                break;
            default:
                break;
        }
        Count.onActionReportEventOne(payBean.productId, actionKey, payMethod);
    }

    /**
     * Completion hook given to fetchActivities; onCreate passes null.
     */
    interface ActivitiesCallback {
        void onComplete();
    }

    /**
     * Result of server order creation. onError receives a message already resolved from string
     * resources, and onSuccess receives the order fields as a map.
     */
    interface OrderCallback {
        void onError(String paramString);

        void onSuccess(Map<String, Object> paramMap);
    }
}
