package com.miriren.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.miriren.android.frame.PaymentPlugin;
import com.miriren.android.frame.ui.IxlavikActivity;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.config.SkynetConfig;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;

/**
 * 支付框架的实现：初始化（登录后）、打开充值中心或直接用某种支付方式计费。
 */
public final class MiriRenImpl {

    private static final String TAG = "MiriRenImpl";

    /** 网游充值的预付商品 */
    static final String PREPAID_IDENTIFIER = "com.talvetro.online.charge.product.1409536810446";

    /** 当前计费的支付方式，-1为在充值中心选择 */
    public static int methodId = -1;

    private static int transactionId;

    private MiriRenImpl() {
    }

    /**
     * values.xml（assets/miriren/resouce）里的字符串。
     */
    public static String getString(String key) {
        return PaymentPlugin.getInstance().getString(key);
    }

    static void initialize(Activity activity, DskySettings settings, final DskyInitCallback callback) {
        IdsZenvidexCache cache = IdsZenvidexCache.get();
        cache.put("appId", settings.gameId);
        cache.put("game_id", settings.gameId);
        cache.put("is_game_id_ready", settings.gameId != null);
        cache.put("uid", settings.userId);
        cache.put("user_id", settings.userId);
        cache.put("channel_id", settings.channel);
        cache.put("deviceName", Build.MODEL);
        cache.put("qqAppId", settings.qqAppId);
        cache.put("wxAppId", settings.wxAppId);
        cache.put("is_orientation", settings.orientation);
        SkynetConfig.checkConfig(activity);
        Count.init(activity, ContextUtil.getVersionName(activity), settings.gameId, settings.userId);
        PaymentPlugin plugin = PaymentPlugin.getInstance();
        if (plugin == null) {
            callback.onInitFailed(-1, "payment plugin not loaded");
            return;
        }
        plugin.init(activity, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                if (result.getStatus() == PluginResult.Status.OK) {
                    callback.onInitSuccess();
                } else {
                    Object raw = result.getRawMessage();
                    ServerError error = raw instanceof ServerError ? (ServerError) raw : null;
                    callback.onInitFailed(error == null ? -1 : error.err_code,
                            error == null ? result.getMessage() : error.err_detail);
                }
            }
        });
    }

    static void showChargePage(MiriRenBean bean, DskyChargeCallback callback) {
        methodId = -1;
        Intent intent = chargeIntent(bean, callback);
        intent.putExtra("show_type", 2);
        startCharge(intent, callback);
    }

    static void startPayByMethodId(int id, MiriRenBean bean, DskyChargeCallback callback) {
        methodId = id;
        Intent intent = chargeIntent(bean, callback);
        intent.putExtra("show_type", 1);
        intent.putExtra("method", id);
        intent.putExtra("isDirect", true);
        startCharge(intent, callback);
    }

    /**
     * 打开计费界面的参数：计费的bean、预付商品、金额和描述。
     */
    private static Intent chargeIntent(MiriRenBean bean, DskyChargeCallback callback) {
        PaymentPlugin.getInstance().setChargeCallback(callback);
        Context context = IdsZenvidexCache.get().getCurrentActivity();
        if (context == null) {
            context = IdsZenvidexCache.get().getApplicationContext();
        }
        Intent intent = new Intent(context, IxlavikActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("pay_bean", bean);
        intent.putExtra("pay_bean_bundle", bundle);
        intent.putExtra("methods_count", 1);
        intent.putExtra("transaction_id", ++transactionId);
        intent.putExtra("identifier", PREPAID_IDENTIFIER);
        intent.putExtra("extral_info", bean.extraInfo);
        intent.putExtra("desc_online", bean.desc);
        intent.putExtra("price", bean.price);
        return intent;
    }

    private static void startCharge(Intent intent, DskyChargeCallback callback) {
        Context context = IdsZenvidexCache.get().getCurrentActivity();
        if (context == null) {
            context = IdsZenvidexCache.get().getApplicationContext();
        }
        LogUtil.d(TAG, "start charge, show_type=" + intent.getIntExtra("show_type", -1));
        context.startActivity(intent);
    }

    /**
     * 查询某种支付方式（如支付宝免密）的签约状态，结果交给handler（插件不在时为ERROR）。
     */
    public static void thirdPayAgreementQuery(int id, PluginResultHandler handler) {
        PaymentMethod method = PaymentPlugin.getInstance().getMethod(id);
        PluginInterface plugin = method == null ? null : PluginManager.getDefault(null).findPlugin(method.pluginName);
        if (plugin == null) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "method " + id + " not supported"));
            return;
        }
        plugin.invoke("thirdPayAgreementQuery", new Class[] {PluginResultHandler.class}, new Object[] {handler});
    }
}
