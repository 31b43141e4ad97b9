/*
 * Singleton entry point that chooses between obtaining a device id at once and going through a
 * permission request first. issue reads and clears a first-run flag in shared preferences, then
 * routes to apply, which starts the PermissionInitManager flow, or to start, which runs execute
 * from UuidGetTaskWrapper. Both paths store the application context in ApplicationProvider before
 * continuing. Permission results are forwarded to PermissionManager, and reinject runs the base
 * reinjection only when the again-get flag was set, which isinject clears as it reads it.
 */
package com.zenvidex.library.nuuid;

import android.content.Context;

import com.zenvidex.library.nuuid.helper.ULog;
import com.zenvidex.library.nuuid.helper.UuidPreferencesUtil;
import com.zenvidex.library.nuuid.permission.PermissionInitManager;
import com.zenvidex.library.nuuid.permission.request.PermissionManager;
import com.zenvidex.library.nuuid.permission.request.PermissionUtil;
import com.zenvidex.library.nuuid.wrapper.ApplicationProvider;
import com.zenvidex.library.nuuid.wrapper.UuidBuilder;
import com.zenvidex.library.nuuid.wrapper.UuidGetTaskWrapper;
import com.zenvidex.library.nuuid.wrapper.UuidWrapper;
import com.ms.sdk.utils.q.adapt.QAdaptManager;

public class UuidGetManager extends UuidGetTaskWrapper {

    private static final String TAG = "UuidGetManager";
    public static final String VERSION = "1.1.0-20190820";
    private static UuidGetManager mUuidGetTaskWrapper;

    /**
     * Created lazily under the class lock, so the version is logged once per process, when the
     * instance is first made.
     */
    public static IUuidInit getInstance() {
        synchronized (UuidGetManager.class) {
            if (mUuidGetTaskWrapper == null) {
                ULog.i(TAG, "device-Id version: " + VERSION);
                mUuidGetTaskWrapper = new UuidGetManager();
            }
            return mUuidGetTaskWrapper;
        }
    }

    @Override
    public UuidBuilder build() {
        return new UuidBuilder();
    }

    @Override
    public void inject(Context context, UuidBuilder builder, UuidCallback uUIDGetterCallback) {
        append(context, builder, uUIDGetterCallback);
    }

    @Override
    public void apply(Context context, UuidBuilder builder, UuidCallback callback) {
        ULog.i(TAG, "apply");
        ApplicationProvider.inject(context.getApplicationContext());
        PermissionInitManager.getInstance().buildConfig(context, builder, callback).applyPermission(context);
    }

    @Override
    public void start(Context context, UuidBuilder builder, UuidCallback uUIDGetterCallback) {
        ULog.i(TAG, "start");
        ApplicationProvider.inject(context.getApplicationContext());
        execute(context, builder, uUIDGetterCallback);
    }

    @Override
    protected void issue(Context context, UuidBuilder builder, UuidCallback callback) {
        // The flag is cleared before the branch, so only the first issue call after install can
        // see true; every later call goes to start even if permission is still missing.
        boolean isFirstRun = UuidPreferencesUtil.getBoolean(context, UuidPreferencesUtil.KEY_APP_FIRST_RUNING, true);
        UuidPreferencesUtil.putBoolean(context, UuidPreferencesUtil.KEY_APP_FIRST_RUNING, false);
        // apply is taken only when all three hold. Example: first run, no file limit, SD card
        // permission not granted gives apply; the same device on its second run gives start.
        if (!QAdaptManager.isQFileLimit(context) && !PermissionUtil.checkSDCardPermission(context) && isFirstRun) {
            ULog.i(TAG, " issue -> apply");
            apply(context, builder, callback);
        } else {
            ULog.i(TAG, " issue -> start");
            start(context, builder, callback);
        }
    }

    @Override
    public void onRequestPermissionsResult(Context activity, int requestCode, String[] permissions, int[] grantResults) {
        // When QAdaptManager reports the file limit, permission results are dropped and
        // PermissionManager is never told.
        if (!QAdaptManager.isQFileLimit(activity)) {
            ULog.i(TAG, " onRequestPermissionsResult");
            PermissionManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean isinject(Context context) {
        // Read-and-clear: a flag set once yields true on exactly one call, and later calls return
        // false until it is set again.
        boolean againGetUuid = UuidPreferencesUtil.getBoolean(context, UuidPreferencesUtil.KEY_AGAIN_GET_UUID, false);
        if (againGetUuid) {
            UuidPreferencesUtil.putBoolean(context, UuidPreferencesUtil.KEY_AGAIN_GET_UUID, false);
            ULog.i(TAG, "UuidGetManager isinject true");
            return true;
        } else {
            ULog.i(TAG, "UuidGetManager isinject false");
            return false;
        }
    }

    @Override
    public void reinject(Context context) {
        if (isinject(context)) {
            super.reinject(context);
        }
    }

    @Override
    public void updateUuid(Context context, String uid) {
        UuidWrapper.updateUuid(context, uid);
    }
}
