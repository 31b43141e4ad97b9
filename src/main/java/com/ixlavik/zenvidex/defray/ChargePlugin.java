/*
 * Runs the payment flow. A charge request first passes the pay switch, then create posts an order
 * to "payments/create", and the reply becomes a MiriRenBean that MiriRen either shows as a charge
 * page or pays with a chosen method id. MiriRen must be initialized through onUserLoggedIn before
 * an order completes, because both pay paths refuse with code -9 while isInit is false. The latest
 * request's handler is kept in payHandler and gets every later SDK result, which onCallBack wraps
 * as an OK, ERROR or CANCEL PluginResult.
 */
package com.ixlavik.zenvidex.defray;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.miriren.android.DskyChargeCallback;
import com.miriren.android.DskyInitCallback;
import com.miriren.android.MiriRen;
import com.miriren.android.MiriRenBean;
import com.miriren.android.DskySettings;
import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.defray.pay.Payment;
import com.ixlavik.zenvidex.interfaces.ChargeFrameInterface;
import com.ixlavik.zenvidex.interfaces.leisure.OnLoginListener;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.utils.FuncManager;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.lib.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付插件
 */
public class ChargePlugin extends Plugin implements ChargeFrameInterface, OnLoginListener {

    String TAG = getClass().getSimpleName();

    /**
     * Created lazily by getInstance on its first call and reused afterwards.
     */
    private static ChargePlugin sPlugin;

    public static ChargePlugin getInstance() {
        if (null == sPlugin) {
            sPlugin = new ChargePlugin();
        }
        return sPlugin;
    }

    /**
     * Bound to the main looper, so the order-building work in create runs on the main thread.
     */
    private Handler ChargePluginHandler = new Handler(Looper.getMainLooper());

    /**
     * Only stored and returned through setCharegeOnce and getCharegeOnce; nothing else here reads
     * it.
     */
    private boolean chargeOnce = false;

    @Override
    protected void onInitialize(Context context) {
        Log.d(TAG, "onInitialize");
    }

    /**
     * 网页支付订单类型
     */
    public static final int ORDER_TYPE_VIRTUAL_MONEY = 8;

    /**
     * Does nothing when handler is null; otherwise wraps status and message in a PluginResult and
     * hands the delivery to the inherited post.
     */
    final void onCallBack(final PluginResultHandler handler, final PluginResult.Status status, final Object message) {
        if (handler != null) {
            post(new Runnable() {

                @Override
                public void run() {
                    handler.onHandlePluginResult(new PluginResult(status, message));
                }
            });
        }
    }

    /**
     * Overwritten by every showChargeView and startPayByMethodId call, so all SDK callbacks report
     * to whichever caller came last.
     */
    PluginResultHandler payHandler;

    /**
     * Becomes true only when MiriRen reports onInitSuccess after login, and false again on
     * onInitFailed; both pay paths check it first.
     */
    boolean isInit = false;

    /**
     * Takes the map built in create, with orderId, wapMoney as a Float, product_des and
     * extral_info, while the product id comes from getGDPParam. Success reports the order id, and
     * failure reports a ServerError with the SDK's code and message.
     */
    final void channelPay(HashMap<String, Object> payParams) {
        // 判断初始化状态
        if (!isInit) {
            LogUtil.d(TAG, "gdp-SDK 初始化失败");
            ServerError serverError = new ServerError();
            serverError.err_code = -9;
            serverError.err_detail = "初始化失败";
            onCallBack(payHandler, Status.ERROR, serverError);
            return;
        }

        MiriRenBean payBean = new MiriRenBean();
        payBean.callbackUrl = (String) payParams.get("notifyurl");// 我方服务器或者计费点的回调地址
        payBean.desc = (String) payParams.get("product_des");// 商品描述
        payBean.extraInfo = (String) payParams.get("extral_info");// 透传参数
        payBean.outOrderNo = (String) payParams.get("orderId");// 外部提供的订单号
        // The cast needs a Float; create stores the parsed price, so a wapMoney of "6" arrives
        // here as 6.0f.
        payBean.price = (Float) payParams.get("wapMoney"); // 支付费用
        payBean.productId = getGDPParam("gdp_productid"); // 商品ID
        payBean.quantity = 1; // 购买数量
        MiriRen.showChargePage(payBean, new DskyChargeCallback() {

            @Override
            public void onOrderCreated(String orderNo) {
                LogUtil.d(TAG, "gdp orderid created:" + orderNo);
            }

            @Override
            public void onChargePageFailed(int code, String msg) {
                LogUtil.d(TAG, "gdp-支付失败的回调:code = " + code + " msg:" + msg);
                ServerError serverError = new ServerError();
                serverError.err_code = code;
                serverError.err_detail = msg;
                onCallBack(payHandler, Status.ERROR, serverError);
            }

            @Override
            public void onChargePageSuccess(String msg) {
                LogUtil.d(TAG, "gdp-支付成功的回调" + msg);
                // Success reports the order id from the server's Payment, not the orderNo the SDK
                // gave in onOrderCreated.
                onCallBack(payHandler, Status.OK, payBean.outOrderNo);
            }

            @Override
            public void onChargePageCancel() {
                LogUtil.d(TAG, "gdp-支付取消的回调");
                onCallBack(payHandler, Status.CANCEL, "支付取消的回调");
            }
        });

    }

    @Override
    public void onUserLoggedIn(Activity activity) {

        // App ids come from the plugin params and the user id from the session cache; the user id
        // tries "open_id" first and falls back to "openid" when that is empty.
        String gameId = (String) IdsZenvidexCache.get().getParamsValue("GDP_APP_ID");
        String userId = (String) IdsZenvidexCache.get().get("open_id");
        String qqAppId = (String) IdsZenvidexCache.get().getParamsValue("QQ_APP_ID");
        String wxAppId = (String) IdsZenvidexCache.get().getParamsValue("WECHAT_APP_ID");
        if (TextUtils.isEmpty(userId)) {
            userId = (String) IdsZenvidexCache.get().get("openid");
        }
        String paychannel = IdsZenvidexCache.get().getChannelId();

        LogUtil.d(TAG, "user:" + gameId + "," + userId + "," + paychannel);
        DskySettings settings = new DskySettings(gameId, userId, paychannel);

        // Only null skips the QQ and WeChat settings; an empty string is still passed on.
        if (qqAppId != null) {
            settings.setQQPayParams(qqAppId);
        }

        if (wxAppId != null) {
            settings.setWxPayParams(wxAppId);
        }

        // Orientation is set only for portrait; otherwise the SDK's own default stays.
        if (isPortrait(activity)) {
            settings.setOrientation(false); // 竖屏
        }

        LogUtil.d(TAG, "appId:" + gameId + "--uid:" + userId + "--wxAppId:" + wxAppId + "--qqAppId:" + qqAppId);

        // The result arrives through this callback: until onInitSuccess runs, isInit stays false
        // and pay requests fail with -9.
        MiriRen.initialize(activity, settings, new DskyInitCallback() {

            @Override
            public void onInitSuccess() {
                LogUtil.d(TAG, "gdp支付初始化成功");
                isInit = true;
            }

            @Override
            public void onInitFailed(int code, String msg) {
                LogUtil.d(TAG, "支付初始化失败:" + code + "," + msg);
                isInit = false;
            }
        });
    }

    /**
     * Reads the "gdp_orientation" manifest meta-data. Only the exact value "portrait" gives true,
     * and missing meta-data or a missing key ends in the catch with false.
     */
    private boolean isPortrait(Context context) {
        boolean isPortrait = false;
        try {
            ApplicationInfo appli = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = appli.metaData;
            String value = bundle.getString("gdp_orientation");
            if (value.equals("portrait")) {
                isPortrait = true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return isPortrait;
    }

    /**
     * Prefers the plugin param value and falls back to the current activity's manifest meta-data
     * only when that value is null or empty. If the meta-data lookup throws, for example because
     * the key is absent, the cache value is returned unchanged.
     */
    private String getGDPParam(String tag) {
        String param = (String) IdsZenvidexCache.get().getParamsValue(tag);
        if (TextUtils.isEmpty(param)) {
            try {
                LogUtil.d(TAG, "throught manifest meta_data get the params");
                ApplicationInfo appli = IdsZenvidexCache.get().getCurrentActivity().getPackageManager()
                        .getApplicationInfo(IdsZenvidexCache.get().getCurrentActivity().getPackageName(),
                                PackageManager.GET_META_DATA);
                Bundle bundle = appli.metaData;
                param = bundle.get(tag).toString();
            } catch (Exception e) {
                LogUtil.d(TAG, "gdp params do not be set");
                e.printStackTrace();
            }
        }
        return param;
    }

    @Override
    public boolean getCharegeOnce() {
        return chargeOnce;
    }

    @Override
    public void setCharegeOnce(boolean isCharege) {
        chargeOnce = isCharege;
    }

    /**
     * Runs the pay-switch check, then create; when the order succeeds it shows the MiriRen charge
     * page through channelPay, and an order failure goes straight to the given handler as ERROR.
     */
    @Override
    public void showChargeView(Activity activity, Map<Object, Object> map, PluginResultHandler pluginResultHandler) {

        Log.d(TAG, "showChargeView ");
        this.payHandler = pluginResultHandler;
        if (!isGoPay(pluginResultHandler)) {
            return;
        }

        create(map, new OrderCallBack() {
            @Override
            public void onSuccess(HashMap<String, Object> payParams) {
                channelPay(payParams);
            }

            @Override
            public void onFaile(ServerError serverError) {
                Log.d(TAG, "serverError:" + serverError.err_detail + " code = " + serverError.err_code);
                onCallBack(pluginResultHandler, Status.ERROR, serverError);
            }
        });

    }

    /**
     * When the pay switch is off, posts a toast on the main handler and reports error -11 to the
     * handler right away, without going through onCallBack; returns whether payment may go on.
     */
    private boolean isGoPay(PluginResultHandler pluginResultHandler) {
        // 判断支付开关
        if (!FuncManager.getInstance().isPaySwitch()) {
            LogUtil.e(TAG, "showChargeView pay was closed!");
            sMainHandler.post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "支付功能已关闭", Toast.LENGTH_SHORT).show();
                }
            });
            ServerError serverError = new ServerError();
            serverError.err_code = -11;
            serverError.err_detail = "支付功能已关闭";
            pluginResultHandler.onHandlePluginResult(new PluginResult(Status.ERROR, serverError));
            return false;
        }
        return true;
    }

    /**
     * Works like showChargeView but pays with a fixed method. The "paymethod" entry must be an
     * Integer and is stored in dskyPaymethodId before the switch check, so the SDK gets whatever
     * the latest call set.
     */
    @Override
    public void startPayByMethodId(Activity activity, Map<Object, Object> chinfo, PluginResultHandler pluginResultHandler) {
        payHandler = pluginResultHandler;
        dskyPaymethodId = (Integer) chinfo.get("paymethod");
        LogUtil.d(TAG, "startPayByMethodId dskyPaymethodId:" + dskyPaymethodId);
        if (!isGoPay(pluginResultHandler)) {
            return;
        }
        create(chinfo, new OrderCallBack() {
            @Override
            public void onSuccess(HashMap<String, Object> payParams) {
                startPayByMethodId(payParams);
            }

            @Override
            public void onFaile(ServerError serverError) {
                Log.d(TAG, "serverError:" + serverError.err_detail + " code = " + serverError.err_code);
                onCallBack(pluginResultHandler, Status.ERROR, serverError);
            }
        });

    }

    /**
     * 创建订单的开始时间
     */
    private long createLDOrderStart;

    /**
     * 创建订单
     */
    public void create(final Map<Object, Object> chinfo, final OrderCallBack back) {
        // The timestamp is set for each order request; nothing shown reads it.
        createLDOrderStart = System.currentTimeMillis();
        ChargePluginHandler.post(new Runnable() {
            public void run() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                // Each order gets a fresh product id: "3" followed by the label from
                // Utils.generate13Label().
                final String productId = "3" + Utils.generate13Label();
                final String extral_info = String.valueOf(chinfo.get("extral_info"));
                final String serverId = String.valueOf(chinfo.get("serverId"));
                // wapMoney must be a numeric String. String.valueOf then writes it back in float
                // form, so "6" is sent as "6.0" for both recharge and price.
                final float price = Float.valueOf((String) chinfo.get("wapMoney"));
                final String productName = String.valueOf(chinfo.get("productName"));
                map.put("product_id", productId);
                map.put("extral_info", extral_info);
                map.put("server_id", serverId);
                map.put("product_name", productName);
                HashMap<String, Object> resultMap = new HashMap<String, Object>();
                // The type is ORDER_TYPE_VIRTUAL_MONEY sent as the string "8", and the pay method
                // is fixed to "1004" even on the startPayByMethodId path.
                resultMap.put("type", ORDER_TYPE_VIRTUAL_MONEY + "");
                resultMap.put("recharge", String.valueOf(price));
                int quantity = 1;
                resultMap.put("quantity", quantity);
                resultMap.put("channel_id", IdsZenvidexCache.get().getChannelId());
                resultMap.put("paymethod", "1004");
                resultMap.put("price", String.valueOf(price));
                resultMap.put("auth_game_type", IdsZenvidexCache.get().getConfig("game_type"));
                resultMap.put("cli_ver", IdsZenvidexCache.get().getConfig("sdk_version"));

                // Entries from map are added last and would replace any same-named key set above;
                // none overlap now.
                resultMap.putAll(map);

                // Posts the order to "payments/create" and expects the reply parsed as a Payment.
                RequestExecutor.makeRequestInBackground("POST", "payments/create", resultMap,
                        1052929, Payment.class, new RequestCallback() {
                            @Override
                            public void onSuccess(final Object realObj) {
                                Log.d(TAG, "OrderCreator : Success");
                                Payment payment = (Payment) realObj;
                                try {
                                    // GDP_PARAM_TYPE defaults to 1 when empty, so with orderId
                                    // "A1" and game_id 7 the pass-through info becomes "A1_7_1". A
                                    // non-numeric type or any other exception here is only
                                    // printed, and then neither callback of back runs.
                                    String type = (String) IdsZenvidexCache.get().getParamsValue("GDP_PARAM_TYPE");
                                    if (TextUtils.isEmpty(type))
                                        type = "1"; // 默认1
                                    int iType = Integer.valueOf(type);
                                    String orderId = payment.id;
                                    String extral_info = orderId + "_" + payment.game_id + "_" + iType;
                                    LogUtil.d(TAG, "------------extra_info:" + extral_info);

                                    HashMap<String, Object> payParams = new HashMap<String, Object>();
                                    // Stored as the float price, which is autoboxed to the Float
                                    // that channelPay and startPayByMethodId cast back.
                                    payParams.put("wapMoney", price);
                                    payParams.put("orderId", orderId);
                                    payParams.put("product_id", productId);
                                    payParams.put("productName", productName);
                                    payParams.put("product_des", productName);
                                    payParams.put("extral_info", extral_info);
                                    back.onSuccess(payParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            };

                            @Override
                            public void onFail(final ServerError serverError) {
                                // Failures go straight to the caller's OrderCallBack, which
                                // reports them as ERROR.
                                back.onFaile(serverError);
                                Log.d(TAG, "serverError:" + serverError.toString());
                            }
                        });

            }
        });
    }

    /**
     * Stays -1 until startPayByMethodId(Activity, ...) stores the caller's method id.
     */
    private int dskyPaymethodId = -1;

    /**
     * Mirrors channelPay, except that MiriRen pays with dskyPaymethodId instead of showing the
     * charge page; results map to the same OK, ERROR and CANCEL statuses.
     */
    final void startPayByMethodId(HashMap<String, Object> payParams) {
        // 判断初始化状态
        if (!isInit) {
            LogUtil.d(TAG, "gdp-SDK 初始化失败");
            ServerError serverError = new ServerError();
            serverError.err_code = -9;
            serverError.err_detail = "初始化失败";
            onCallBack(payHandler, Status.ERROR, serverError);
            return;
        }
        MiriRenBean payBean = new MiriRenBean();
        payBean.callbackUrl = (String) payParams.get("notifyurl");// 我方服务器或者计费点的回调地址
        payBean.desc = (String) payParams.get("product_des");// 商品描述
        payBean.extraInfo = (String) payParams.get("extral_info");// 透传参数
        payBean.outOrderNo = (String) payParams.get("orderId");// 外部提供的订单号
        payBean.price = (Float) payParams.get("wapMoney"); // 支付费用
        payBean.productId = getGDPParam("gdp_productid"); // 商品ID
        payBean.quantity = 1; // 购买数量

        MiriRen.startPayByMethodId(dskyPaymethodId, payBean, new DskyChargeCallback() {

            @Override
            public void onOrderCreated(String orderNo) {
                LogUtil.d(TAG, "gdp orderid created:" + orderNo);
            }

            @Override
            public void onChargePageFailed(int code, String msg) {
                LogUtil.d(TAG, "gdp-支付失败的回调:code = " + code + " msg:" + msg);
                ServerError serverError = new ServerError();
                serverError.err_code = code;
                serverError.err_detail = msg;
                onCallBack(payHandler, Status.ERROR, serverError);
            }

            @Override
            public void onChargePageSuccess(String msg) {
                LogUtil.d(TAG, "gdp-支付成功的回调" + msg);
                onCallBack(payHandler, Status.OK, payBean.outOrderNo);
            }

            @Override
            public void onChargePageCancel() {
                LogUtil.d(TAG, "gdp-支付取消的回调");
                onCallBack(payHandler, Status.CANCEL, "支付取消的回调");
            }
        });

    }

    /**
     * Links create to the two pay paths: onSuccess receives the payParams map built from the
     * Payment, and onFaile receives the server error.
     */
    interface OrderCallBack {
        void onSuccess(HashMap<String, Object> payParams);

        void onFaile(ServerError serverError);
    }
}
