package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

/** 设置当前的Activity */
final class IdsZenvidexClosure4 implements Runnable {
    final Activity activity;

    IdsZenvidexClosure4(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        IdsZenvidexCache.get().setCurrentActivity(activity);
    }
}
