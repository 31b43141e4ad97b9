/*
 * Runnable that starts the unified account switch on the stored activity. The outcome goes to a
 * SwitchAccountResultHandler built around this task, and any exception thrown by the call is
 * logged instead of rethrown.
 */
package com.ixlavik.zenvidex.api;

import static com.ixlavik.zenvidex.api.IdsZenvidex.getUnifyLoginInterface;

import android.app.Activity;

import com.ixlavik.zenvidex.lib.utils.LogUtil;

/** 切换账号 */
final class IdsZenvidexClosure69 implements Runnable {
    final Activity activity;

    IdsZenvidexClosure69(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SwitchAccountResultHandler handler = new SwitchAccountResultHandler(this);
        try {
            getUnifyLoginInterface().switchAccountUnify(activity, handler);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
