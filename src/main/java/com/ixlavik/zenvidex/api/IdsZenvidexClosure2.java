package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.IUnifyServiceInterface;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

/** 显示/隐藏悬浮窗口（用户服务入口的悬浮按钮） */
final class IdsZenvidexClosure2 implements Runnable {
    final Activity activity;
    final boolean showFloat;

    IdsZenvidexClosure2(Activity activity, boolean showFloat) {
        this.activity = activity;
        this.showFloat = showFloat;
    }

    @Override
    public final void run() {
        try {
            IUnifyServiceInterface unifyService = (IUnifyServiceInterface) PluginManager.getDefault(null).findPlugin("unifyservice");
            if (showFloat) {
                unifyService.show(activity);
            } else {
                unifyService.hide();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
