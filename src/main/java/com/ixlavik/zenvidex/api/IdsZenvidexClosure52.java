/*
 * Requests a verification code from the "noUi" plugin and reports it through cb. The callback gets
 * code 0 with the raw message cast to a Bitmap on OK, or code 1 with the raw message unchanged
 * otherwise.
 */
package com.ixlavik.zenvidex.api;

import android.graphics.Bitmap;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.UserLoginInterface;

final class IdsZenvidexClosure52 implements Runnable {
    final IdsZenvidex.VerifyCodeCallback cb;
    IdsZenvidexClosure52(IdsZenvidex.VerifyCodeCallback cb) {
        this.cb = cb;
    }

    public final void run() {
        UserLoginInterface u = (UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi");
        // cb is used without a null check, so it must be non-null or the result delivery throws
        // NullPointerException.
        u.getVerifyCode(new PluginResultHandler() {
            public void onHandlePluginResult(PluginResult result) {
                if (PluginResult.Status.OK == result.getStatus()) {
                    Bitmap bp = (Bitmap) result.getRawMessage();
                    cb.onReslut(0, bp);
                } else {
                    cb.onReslut(1, result.getRawMessage());
                }
            }
        });
    }
}
