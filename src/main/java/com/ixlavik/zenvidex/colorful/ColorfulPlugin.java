/*
 * Passes the game id, payment channel, game version, device id and account id held in
 * IdsZenvidexCache to NewColorfulApi.init each time a user logs in, while plugin initialization
 * only logs. Any exception during the lookups or the init call is printed and swallowed, so it
 * never reaches the login flow.
 */
package com.ixlavik.zenvidex.colorful;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dorvevio.newcolorful.NewColorfulApi;
import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.interfaces.leisure.OnLoginListener;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

public class ColorfulPlugin extends Plugin implements OnLoginListener {

    private static final String TAG = "ColorfulPlugin";

    @Override
    protected void onInitialize(Context context) {
        Log.d(TAG, "onInitialize");

    }

    @Override
    public void onUserLoggedIn(Activity activity) {
        Log.d(TAG, "onUserLoggedIn");
        try {
            String gameId = (String) IdsZenvidexCache.get().getParamsValue("GAME_ID");
            String paymentChannel = IdsZenvidexCache.get().getChannelId();
            String gameVersion = IdsZenvidexCache.get().getConfig("game_version");
            String deviceToken = IdsZenvidexCache.get().getNewUDID();
            String accoutId = (String) IdsZenvidexCache.get().get("userid");
            // The account id tries "userid", then "open_id", then "openid", keeping the first
            // non-empty one; if all are empty, the last lookup's result is passed on as it is.
            if (TextUtils.isEmpty(accoutId))
                accoutId = (String) IdsZenvidexCache.get().get("open_id");

            if (TextUtils.isEmpty(accoutId))
                accoutId = (String) IdsZenvidexCache.get().get("openid");

            NewColorfulApi.init(activity, gameId, paymentChannel, accoutId, deviceToken, gameVersion);
        } catch (Exception e) {
            Log.d(TAG, "colorful.init() fail ??");
            e.printStackTrace();
        }
    }

}
