package com.miriren.android.frame;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.JsonObject;
import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.AbstractPaymentPlugin;
import com.ixlavik.zenvidex.interfaces.ChargeFrameInterface;
import com.ixlavik.zenvidex.interfaces.PaymentFrameAbstract;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.utils.Utils;
import com.miriren.android.DskyChargeCallback;
import com.miriren.android.frame.bean.ChargeMethod;
import com.miriren.android.frame.bean.DskyPayment;
import com.miriren.android.frame.bean.Item;
import com.miriren.android.frame.methodcontrol.MethodControl;
import com.miriren.android.frame.sms.PlayTimer;
import com.miriren.android.frame.sms.SmsConfigLoader;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.db.DatabaseHandler;
import com.zalrivio.lib.plugin.interfaces.OnAppInitListener;
import com.zalrivio.lib.utils.LogUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 支付框架：读入assets/ixlavik_plugins_config.xml里的支付方式，管理商品、数据库和资源，
 * 初始化时向支付服务器取开放的支付方式，计费结束时把结果交给计费的回调（{@link DskyChargeCallback}）。
 */
public class PaymentPlugin extends PaymentFrameAbstract {

    private static final String TAG = "PaymentPlugin";

    static final String METHODS_CONFIG = "ixlavik_plugins_config.xml";

    private static PaymentPlugin sInstance;

    private ResourceManager resourceManager;
    private DatabaseHandler handler;
    private final ArrayList<PaymentMethod> methods = new ArrayList<PaymentMethod>();
    private ItemsSyncer itemsSyncer;
    private GivensSyncer givensSyncer;
    private DskyChargeCallback chargeCallback;

    public PaymentPlugin() {
        sInstance = this;
    }

    public static PaymentPlugin getInstance() {
        return sInstance;
    }

    @Override
    protected void onInitialize(Context context) {
        resourceManager = ResourceManager.getGlobal(context);
        resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
        resourceManager.addDrawablePath("miriren/resouce", "drawable");
        resourceManager.commit();
        handler = new DatabaseHandler(context);
        loadMethods(context);
        itemsSyncer = new ItemsSyncer(this);
    }

    private void loadMethods(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open(METHODS_CONFIG);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "method".equals(parser.getName())) {
                    PaymentMethod method = new PaymentMethod();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        setField(method, parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    methods.add(method);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "cannot read assets/" + METHODS_CONFIG + ": " + e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 按属性名设置支付方式的字段（flag可写为0x开头的十六进制）。
     */
    private static void setField(PaymentMethod method, String name, String value) throws Exception {
        Field field = PaymentMethod.class.getField(name);
        Class<?> type = field.getType();
        if (type == int.class) {
            field.setInt(method, Integer.parseInt(value));
        } else if (type == long.class) {
            field.setLong(method, Long.decode(value));
        } else if (type == boolean.class) {
            field.setBoolean(method, Boolean.parseBoolean(value));
        } else if (type == Float.class) {
            field.set(method, Float.valueOf(value));
        } else {
            field.set(method, value);
        }
    }

    /**
     * 初始化支付（登录后）：记下本地可用的支付方式、载入商品，取服务器的商品列表、赠品、限额、短信限制和支付帮助，
     * 上传未能在服务器创建的订单，再向服务器取开放的支付方式。
     * 结果交给handler：OK，或ERROR（消息为{@link ServerError}）。
     */
    public void init(Activity activity, PluginResultHandler resultHandler) {
        try {
            MethodsSyncer.saveLocalSupportedMethods();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "init: " + e.getMessage());
            sdkInitFailCallback(-1, getString("no_support_paymethod"), resultHandler);
            return;
        }
        Context context = activity.getApplicationContext();
        itemsSyncer.loadOwnedItems();
        itemsSyncer.startProductCheck();
        givensSyncer = new GivensSyncer(context);
        MethodsSyncer.loadLimits(context);
        MethodsSyncer.refreshLimits();
        SmsConfigLoader.fetchConfig();
        PlayTimer.getInstance().start();
        PendingOrderStore.uploadPendingOrders(handler, context);
        requestHelp(context);
        for (PaymentMethod method : methods) {
            PluginManager.getDefault(null).reinitialize(method.pluginName);
            PluginInterface plugin = PluginManager.getDefault(null).findPlugin(method.pluginName);
            if (plugin instanceof OnAppInitListener) {
                ((OnAppInitListener) plugin).onAppInit(activity);
            }
        }
        MethodControl.initAlipayFastLimit();
        JsonObject json = new JsonObject();
        json.addProperty("appId", (String) IdsZenvidexCache.get().get("appId"));
        json.addProperty("uid", (String) IdsZenvidexCache.get().get("uid"));
        json.addProperty("channelId", (String) IdsZenvidexCache.get().get("channel_id"));
        json.addProperty("sdkVersion", IdsZenvidexCache.get().getSdkVersion());
        json.addProperty("platform", "2");
        String data = com.zalrivio.lib.utils.Base64.encode(json.toString().getBytes());
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("data", URLEncoder.encode(data, "UTF-8"));
            params.put("sign", URLEncoder.encode(sign(data), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            sdkInitFailCallback(-1, e.toString(), resultHandler);
            return;
        }
        params.put("signType", "MD5");
        com.zalrivio.lib.internal.RequestExecutor.makeRequestInBackground("POST", "app/init", params, 0x111100,
                com.zalrivio.lib.bean.MiriRenPayment.class, new PaymentPlugin$16(this, resultHandler));
    }

    /**
     * 下载支付帮助（Paymentprofiles/pay_help），比本地保存的版本新时由{@link PaymentPlugin$5}保存。
     */
    private void requestHelp(Context context) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel", IdsZenvidexCache.get().getChannelId());
        params.put("game_id", IdsZenvidexCache.get().get("game_id"));
        params.put("version", readFile(context, "pay_help_version"));
        com.zalrivio.lib.internal.RequestExecutor.makeRequestInBackground("GET", "Paymentprofiles/pay_help", params,
                0x100101, null, new PaymentPlugin$5(this, context));
    }

    /**
     * 微信委托代扣（wxplanid）是否已付款：had_paid为1时OK，否则ERROR，结果交给handler。
     */
    public void querySubscription(String wxPlanId, PluginResultHandler resultHandler) {
        subscriptionRequest("GET", "subscription/status", wxPlanId, new PaymentPlugin$11(this, resultHandler));
    }

    /**
     * 委托代扣距上次付款是否还不到付款间隔（sub_pay_gap天）：不到时OK，到了（可以再付款）为ERROR。
     */
    public void checkSubscriptionPayGap(String wxPlanId, PluginResultHandler resultHandler) {
        subscriptionRequest("GET", "subscription/pay_gap", wxPlanId, new PaymentPlugin$12(this, resultHandler));
    }

    /**
     * 关闭委托代扣：成功时OK（消息为服务器的说明），否则ERROR。
     */
    public void closeSubscription(String wxPlanId, PluginResultHandler resultHandler) {
        subscriptionRequest("POST", "subscription/close", wxPlanId, new PaymentPlugin$14(this, resultHandler));
    }

    /**
     * 取消委托代扣：成功时OK（消息为服务器的说明），否则ERROR。
     */
    public void cancelSubscription(String wxPlanId, PluginResultHandler resultHandler) {
        subscriptionRequest("POST", "subscription/cancel", wxPlanId, new PaymentPlugin$15(this, resultHandler));
    }

    private static void subscriptionRequest(String method, String path, String wxPlanId,
                                            com.ixlavik.zenvidex.lib.internal.RequestCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("wxplanid", wxPlanId);
        params.put("game_id", IdsZenvidexCache.get().get("game_id"));
        params.put("uid", IdsZenvidexCache.get().get("uid"));
        com.zalrivio.lib.internal.RequestExecutor.makeRequestInBackground(method, path, params, 0x100101, null,
                callback);
    }

    private static String sign(String data) {
        return com.zalrivio.lib.utils.Utils.md5(data + IdsZenvidexCache.get().getConfig("appKey")).toUpperCase();
    }

    final boolean sdkInitDataVerify(String data, String sign) {
        return sign.equals(sign(data));
    }

    final void sdkInitFailCallback(int code, String msg, PluginResultHandler resultHandler) {
        ServerError error = new ServerError();
        error.err_code = code;
        error.err_detail = msg;
        if (resultHandler != null) {
            resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error));
        }
    }

    final void saveWechatGzhConfig(DskyPayment payment) {
        if (!TextUtils.isEmpty(payment.dsky_wechat_gzh_name)) {
            HashMap<String, Object> config = new HashMap<String, Object>();
            config.put("dsky_wechat_gzh_name", payment.dsky_wechat_gzh_name);
            IdsZenvidexCache.get().put("dsky_wechat_gzh_config", config);
        }
    }

    /**
     * 充值中心列出的支付方式：服务器开放的当中本地可用的。
     */
    @SuppressWarnings("unchecked")
    final void initShowPaymentList(PluginResultHandler resultHandler, DskyPayment payment) {
        Map<String, PaymentMethod> local = (Map<String, PaymentMethod>) IdsZenvidexCache.get()
                .get(MethodsSyncer.LOCAL_SUPPORTED_P_LIST_KEY);
        ArrayList<ChargeMethod> server = payment.payList == null ? new ArrayList<ChargeMethod>() : payment.payList;
        ArrayList<ChargeMethod> show = new ArrayList<ChargeMethod>();
        for (ChargeMethod method : server) {
            if (local != null && local.containsKey(String.valueOf(method.identifier))) {
                show.add(method);
            }
        }
        LogUtil.d(TAG, "server methods:" + server.size() + ", shown:" + show.size());
        IdsZenvidexCache.get().put(MethodsSyncer.SERVER_SUPPORTED_P_LIST_KEY, server);
        IdsZenvidexCache.get().put(MethodsSyncer.SHOW_SUPPORTED_P_LIST_KEY, show);
        if (resultHandler != null) {
            resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
        }
    }

    /**
     * 计费界面的结果交给计费的回调。支付成功时记下支付金额（限额用）和商品的赠品已领，需要时在服务器创建支付后的订单；
     * 结果记入支付方式的历史（上次成功的支付方式优先）。
     */
    public void onTransactionFinished(AbstractPaymentPlugin plugin, Bundle bundle, PluginResult result, int showType) {
        PluginResult.Status status = result.getStatus();
        LogUtil.i(TAG, "onTransactionFinished showType:" + showType + ", " + result);
        if (status == PluginResult.Status.OK) {
            ContentValues paid = new ContentValues();
            paid.put("_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            paid.put("_method", bundle.getInt("method"));
            paid.put("_amount_paid", bundle.getFloat("price"));
            handler.insert("p_paid_records", paid);
            if (givensSyncer != null) {
                givensSyncer.onProductPurchased(bundle.getString("identifier"));
            }
            if (plugin != null) {
                PendingOrderStore.submitOrderIfUnpaid(bundle, plugin);
            }
        }
        MethodControl.recordPayResult(String.valueOf(bundle.getInt("method")), status);
        DskyChargeCallback callback = chargeCallback;
        if (callback == null) {
            return;
        }
        if (status == PluginResult.Status.OK) {
            callback.onChargePageSuccess(result.getMessage());
        } else if (status == PluginResult.Status.CANCEL) {
            callback.onChargePageCancel();
        } else if (status == PluginResult.Status.CREATED_ORDER) {
            Object raw = result.getRawMessage();
            callback.onOrderCreated(raw instanceof JsonObject && ((JsonObject) raw).has("order_id")
                    ? ((JsonObject) raw).get("order_id").getAsString() : bundle.getString("order_id"));
        } else if (status == PluginResult.Status.ERROR) {
            Object raw = result.getRawMessage();
            int code = raw instanceof ServerError ? ((ServerError) raw).err_code : -1;
            String msg = raw instanceof ServerError ? ((ServerError) raw).err_detail : result.getMessage();
            callback.onChargePageFailed(code, msg);
        }
    }

    public void setChargeCallback(DskyChargeCallback callback) {
        chargeCallback = callback;
    }

    /**
     * values.xml（assets/miriren/resouce）里的字符串。
     */
    @Override
    public String getString(String key) {
        return resourceManager.getString(key);
    }

    public DatabaseHandler getHandler() {
        return handler;
    }

    public ArrayList<PaymentMethod> getMethods() {
        return methods;
    }

    public PaymentMethod getMethod(int methodId) {
        for (PaymentMethod method : methods) {
            if (method.methodId == methodId) {
                return method;
            }
        }
        return null;
    }

    public void modifyPaymentMethod(PaymentMethod method) {
        for (int i = 0; i < methods.size(); i++) {
            if (methods.get(i).methodId == method.methodId) {
                methods.set(i, method);
                return;
            }
        }
    }

    public Item findItemByIdentifier(String identifier) {
        return itemsSyncer.findItemByIdentifier(identifier);
    }

    public String getCurrentGivensId() {
        return givensSyncer == null ? null : givensSyncer.getGivensId();
    }

    /**
     * 各商品的赠品（JSON数组[{商品标识:[赠品]}]），赠品活动取到后交给handler。
     */
    @Override
    public void getGivensListForProduct(PluginResultHandler resultHandler) {
        givensSyncer.getGivensListForProduct(resultHandler);
    }

    @Override
    public String getGivensForProduct(String productId) {
        return givensSyncer.getGivensForProduct(productId);
    }

    /**
     * 计费插件（charge）的设置：充值一次后是否关闭充值中心。
     */
    public boolean getChargeOnce() {
        PluginInterface charge = PluginManager.getDefault(null).findPlugin("charge");
        return charge instanceof ChargeFrameInterface && ((ChargeFrameInterface) charge).getCharegeOnce();
    }

    /**
     * 下载保存的支付帮助（内部文件ixlavik_help.html），没有时为null。
     */
    public String getHelpContent() {
        return readFile(getApplicationContext(), "ixlavik_help.html");
    }

    private static String readFile(Context context, String name) {
        InputStream in = null;
        try {
            in = context.openFileInput(name);
            return new String(Utils.toByteArray(in), "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
