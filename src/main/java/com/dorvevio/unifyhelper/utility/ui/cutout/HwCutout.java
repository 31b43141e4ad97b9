/*
 * Asks a vendor utility class, reached through jOOR reflection, whether the screen has a notch and
 * what size it is. It returns false or the zero default when the class or the call fails.
 */
package com.dorvevio.unifyhelper.utility.ui.cutout;

import android.content.Context;
import android.util.Log;

import org.joor.Reflect;

/**
 * hwCutout(华为)
 */
public class HwCutout extends CutoutAdapter {

    public static final String TAG = HwCutout.class.getSimpleName();

    @Override
    public boolean isCutOut(Context context) {
        try {
            return (Boolean) Reflect.on("com.huawei.android.util.HwNotchSizeUtil").call("hasNotchInScreen").get();
        } catch (Exception e) {
            Log.w(TAG, "e:" + e);
        }
        return false;
    }

    @Override
    public int[] cutOutSize(Context context) {
        try {
            // The cast expects an int array, and any mismatch is caught and falls back.
            return (int[]) Reflect.on("com.huawei.android.util.HwNotchSizeUtil").call("getNotchSize").get();
        } catch (Exception e) {
            Log.w(TAG, "e:" + e);
        }
        return defaultCutOutSize;
    }
}
