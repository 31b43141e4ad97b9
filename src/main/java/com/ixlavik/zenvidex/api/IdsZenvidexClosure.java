/*
 * Runs the SDK start-up sequence for an Activity, using values from IdsZenvidexCache. It starts
 * the CalbeDexAPI tracker, calls the IdsZenvidex plugin's initialize method by reflection, and
 * runs socialInit on the plugin registered as noUi. Each step sits in its own try block, so a
 * failing step is only logged and the next one still runs. After that
 * IdsZenvidex.sHasInitializingDone is set. Success is then signalled through the unify login
 * interface's init callback, or directly through mInitListener when the plain user plugin is
 * active.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;
import android.util.Log;

import com.calbedex.track.CalbeDexAPI;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

final class IdsZenvidexClosure implements Runnable {
    final Activity activity;

    IdsZenvidexClosure(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public final void run() {
        if (IdsZenvidexConfig.DEBUG_VERSION) {
            Log.i("IdsZenvidex", "SDK_VERSION=" + IdsZenvidexCache.get().getSdkVersion());
        }
        String supperID = IdsZenvidexCache.get().getChannelId();
        try {
            // The tracker gets the application context rather than the Activity, along with the
            // cached key, channel id and SDK version.
            CalbeDexAPI.initApi(activity.getApplicationContext(),
                IdsZenvidexCache.get().getConsumerKey(), supperID,
                IdsZenvidexCache.get().getSdkVersion());
        } catch (Exception e) {
            Log.e(IdsZenvidex.TAG, "CalbeDexAPI.initApi.result ==>" + e.getMessage());
        }
        try {
            // These types must match the plugin's initialize signature exactly, primitive boolean
            // included, or the reflective lookup fails and lands in the catch below.
            Class[] classes = new Class[] { Activity.class, String.class,
                String.class, PluginResultHandler.class, boolean.class };

            IdsZenvidex.invokePluginMethod("IdsZenvidex", "initialize", classes,
                new Object[] { activity, IdsZenvidexCache.get().getConsumerKey(),
                    IdsZenvidexCache.get().getConsumerSecret(), null, false });

        } catch (Exception e) {
            LogUtil.d(IdsZenvidex.TAG, "IdsZenvidex initialize fail Exception");
        }
        try {
            UserLoginInterface noUi = (UserLoginInterface) PluginManager
                .getDefault(null).findPlugin("noUi");
            noUi.socialInit(activity, IdsZenvidexCache.get().getParams());
        } catch (Exception e) {
            LogUtil.d(IdsZenvidex.TAG,
                "IdsZenvidex initialize  noUi UserLoginInterface fail Exception");
        }
        // Set even if every step above failed, because their exceptions are all caught.
        IdsZenvidex.sHasInitializingDone = true;

        if (IdsZenvidex.isUnifyUserPlugin()) {
            try {
                // For the unify plugin, success comes later, from IdsZenvidexClosure1x1 when the
                // interface calls back, not from this method.
                IdsZenvidex.getUnifyLoginInterface().setInitCallBackListener(
                    new IdsZenvidexClosure1x1(this));
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                LogUtil.e(IdsZenvidex.TAG,
                    "IdsZenvidex getUnifyLoginInterface fail Exception");
            }
        } else {
            if (IdsZenvidex.isUserPlugin()) {
                // If neither plugin kind is active, or mInitListener is null, no init callback is
                // made at all.
                if (IdsZenvidex.mInitListener != null) {
                    IdsZenvidex.mInitListener.onSuccess();
                }
            }
        }
    }
}
