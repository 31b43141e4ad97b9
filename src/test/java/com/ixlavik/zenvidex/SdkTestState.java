package com.ixlavik.zenvidex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.lib.config.OffcialUrlConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.unify.impl.UnifyLoginPlugin;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.zenvidex.library.nuuid.UuidGetManager;

import java.lang.reflect.Field;
import java.util.function.Supplier;

/**
 * The SDK keeps its state in statics (one SDK per process). Robolectric gives each test a new
 * Application but keeps the classes, so each test starts the SDK from nothing again.
 */
public final class SdkTestState {

    private SdkTestState() {
    }

    public static void reset() throws Exception {
        if (IdsZenvidex.sApiHandler != null) {
            IdsZenvidex.sApiHandler.getLooper().quitSafely();
            IdsZenvidex.sApiHandler = null;
        }
        set(IdsZenvidex.class, "sHasInitializingDone", false);
        set(IdsZenvidex.class, "mInitListener", null);
        set(IdsZenvidex.class, "mLoginListener", null);
        set(IdsZenvidex.class, "unifyLoginApi", null);
        set(IdsZenvidex.class, "unifyServiceInterface", null);
        set(IdsZenvidex.class, "mOnGameExitCallBack", null);
        set(IdsZenvidexCache.class, "sInstance", null);
        set(PluginManager.class, "sInstance", null);
        set(OffcialUrlConfig.class, "mOffcialUrlTP", null);
        // the device id's task queue ran on a thread that ended with the last test
        set(UuidGetManager.class, "mUuidGetTaskWrapper", null);
        // the unified login's singletons keep the last test's activity and player
        set(UnifyLoginPlugin.class, "isSendApplicationToUnify", false);
        set(UnifyLoginCache.class, "sCache", null);
        set(AccountManager.class, "instance", null);
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition gives a value (not null, not false), or null after millis. */
    public static <T> T await(Supplier<T> condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
