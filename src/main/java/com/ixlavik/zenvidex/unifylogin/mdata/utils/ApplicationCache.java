/*
 * Holds the application context in a lazily created singleton so code without its own Context can
 * reach it; get returns null until set has been called.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.utils;

import android.app.Application;
import android.content.Context;

public class ApplicationCache {

    private Context mApplicationContext;

    private static class InnerClass {
        private static final ApplicationCache INSTANCE = new ApplicationCache();
    }

    private ApplicationCache() {
    }

    public static Context get() {
        return InnerClass.INSTANCE.mApplicationContext;
    }

    public static void set(Application application) {
        InnerClass.INSTANCE.mApplicationContext = application;
    }
}
