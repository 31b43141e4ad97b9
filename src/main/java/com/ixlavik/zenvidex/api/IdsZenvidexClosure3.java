package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.IUnifyServiceInterface;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

/** 隐藏悬浮窗口 */
final class IdsZenvidexClosure3 implements Runnable {
    final Activity activity;

    IdsZenvidexClosure3(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            ((IUnifyServiceInterface) PluginManager.getDefault(null).findPlugin("unifyservice")).hide();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
