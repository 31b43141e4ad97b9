package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.interfaces.leisure.OnLoginListener;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the unified login ("unifylogin", not in the build yet) where the payment needs it; to be
 * replaced by a real login once it lands. A login saves its token and player in the cache and tells the
 * OnLoginListener plugins (UnifyLoginPluginClosure, invokeOnLoginListener); with the player logged in,
 * IdsZenvidex.charge / startPayByMethodId ask the login plugin's checkIsCanPay and, answered OK, go on to
 * the charge plugin (IdsZenvidexClosure27, PayCheckResultHandler). These do the same.
 */
public final class LoginStandIn {

    private LoginStandIn() {
    }

    /** The player "p-1001" (openid "o-1001") logs in from {@code activity}. */
    public static void login(final Activity activity) {
        IdsZenvidexCache cache = IdsZenvidexCache.get();
        cache.put("access_token", "token-1001");
        cache.put("token_secret", "secret-1001");
        cache.put("is_token_ready", true);
        cache.put("userid", "p-1001");
        cache.put("GameUid", "p-1001");
        cache.put("gameid", cache.getConfig("GAME_ID"));
        cache.put("Username", "Player 1001");
        cache.put("openid", "o-1001");
        cache.put("unifylogin_uid", "u-1001");
        for (final PluginInterface plugin : PluginManager.getDefault(null).findAllPlugins(OnLoginListener.class)) {
            Plugin.sMainHandler.post(() -> ((OnLoginListener) plugin).onUserLoggedIn(activity));
        }
    }

    /** What the game (SdkUtils.pay) hands to IdsZenvidex.charge for PAY_PLATFORM_IDMODEL attach|price|title|desc|id. */
    public static Map<Object, Object> gamePay(String attach, String price, String title, String desc, String id) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("wapMoney", price);
        params.put("rate", "1");
        params.put("amount", "1");
        params.put("monetaryunit", title);
        params.put("extral_info", attach + "," + id);
        params.put("productName", desc);
        params.put("quantifier", "一张");
        params.put("product_des", "TalveTro");
        params.put("product_id", "1");
        params.put("serverId", "11");
        return params;
    }

    /** IdsZenvidex.charge once the login plugin allowed the payment. */
    public static void charge(Activity activity, Map<Object, Object> params, IdsZenvidex.ChargeListener listener) {
        IdsZenvidexClosure22 call = new IdsZenvidexClosure22(listener, params, activity);
        IdsZenvidex.sApiHandler.post(() -> IdsZenvidex.doShowChargeView(activity, params, new ChargeResultHandler(call)));
    }

    /** IdsZenvidex.startPayByMethodId once the login plugin allowed the payment. */
    public static void startPayByMethodId(Activity activity, Map<Object, Object> params,
                                          IdsZenvidex.ChargeListener listener) {
        IdsZenvidexClosure28 call = new IdsZenvidexClosure28(listener, params, activity);
        IdsZenvidex.sApiHandler.post(() -> IdsZenvidex.doStartPayByMethodId(activity, params, new PayResultHandler(call)));
    }
}
