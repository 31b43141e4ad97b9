/*
 * Reads a notch flag and a build code-time value from system properties through reflection. For a
 * recent enough build, it takes the size from the platform's notch_width and notch_height
 * dimension resources.
 */
package com.dorvevio.unifyhelper.utility.ui.cutout;

import android.content.Context;
import android.util.Log;

import org.joor.Reflect;

/**
 * micutout
 */
public class MiCutout extends CutoutAdapter {

    public static final String TAG = MiCutout.class.getSimpleName();

    @Override
    public boolean isCutOut(Context context) {
        try {

            int notch = (Integer) Reflect.on("android.os.SystemProperties").call("getInt",
                    "ro.miui.notch", Integer.valueOf(-1)).get();
            // The property defaults to -1 when unset, so only an explicit 1 means a cutout.
            if (notch == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.w(TAG, "e:" + e);
        }
        return false;
    }

    @Override
    public int[] cutOutSize(Context context) {
        // Stays 0 if reflection fails, which fails the threshold check below and yields the
        // default size.
        long version = 0L;
        try {
            version = (Long) Reflect.on("android.os.SystemProperties").call("getLong",
                    "ro.miui.version.code_time", Long.valueOf(0L)).get();
            Log.d("MiAdapter", "code_time:" + version);
        } catch (Exception e) {
            Log.w(TAG, "e:" + e);
        }

        if (version >= 1529942400) {
            int resourceId = context.getApplicationContext().getResources().getIdentifier("notch_height", "dimen", "android");
            int widthResId = context.getApplicationContext().getResources().getIdentifier("notch_width", "dimen", "android");
            // getIdentifier returns 0 for a missing resource, so both ids must be found; the array
            // is ordered width, then height.
            if (resourceId > 0 && widthResId > 0) {
                int height = context.getResources().getDimensionPixelSize(resourceId);
                int width = context.getResources().getDimensionPixelSize(widthResId);
                return new int[]{width, height};
            }
        }
        return defaultCutOutSize;
    }
}
