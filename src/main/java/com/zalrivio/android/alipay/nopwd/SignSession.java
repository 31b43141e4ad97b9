/*
 * Builds and sends a payment-creation request. createPayment combines its arguments with the
 * channel id and config values from IdsZenvidexCache into one parameter map. It posts that map to
 * payments/create in the background. The result reaches the callback as a Payment. getInstance
 * lazily creates one shared instance, while createPayment is static and does not need it.
 */
package com.zalrivio.android.alipay.nopwd;

import com.zalrivio.android.alipay.nopwd.bean.Payment;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;

import java.util.HashMap;

public final class SignSession {

    public static final int MAX_COUNT = 8;

    public static final int RETRY_DELAY = 2;

    private static SignSession instance;

    public static SignSession getInstance() {
        if (instance == null) {
            instance = new SignSession();
        }

        return instance;
    }

    private SignSession() {
    }


    public static void createPayment(int payment_method, int auth_pid,
        float plus_price, HashMap<String, Object> extra_parameters,
        RequestCallback callback) {

        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("type", String.valueOf(auth_pid));
        parameters.put("recharge", String.valueOf(plus_price));
        parameters.put("quantity", 1);
        parameters.put("channel_id", IdsZenvidexCache.get().getChannelId());
        parameters.put("paymethod", String.valueOf(payment_method));
        // recharge and price both carry plus_price as text; for example, 6.0f becomes "6.0".
        parameters.put("price", String.valueOf(plus_price));
        parameters.put("auth_game_type", IdsZenvidexCache.get().getConfig("game_type"));
        parameters.put("cli_ver", IdsZenvidexCache.get().getConfig("sdk_version"));
        // The extra parameters are merged last, so any key they share with the entries above
        // replaces that entry; a null map makes putAll throw.
        parameters.putAll(extra_parameters);



        RequestExecutor.makeRequestInBackground("POST", "payments/create",
            parameters, 1052929, Payment.class, callback);
    }
}
