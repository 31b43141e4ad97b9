/*
 * Defines the two queries every cutout adapter answers: whether the screen has a cutout, and its
 * size as a two-element array. It also supplies the static device checks used to choose an
 * adapter. Two checks compare Build fields with a fixed name, ignoring case. The other two read a
 * system property through jOOR reflection and count any non-empty value as a match.
 */
package com.dorvevio.unifyhelper.utility.ui.cutout;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import org.joor.Reflect;

public abstract class CutoutAdapter {
    public static final String TAG = CutoutAdapter.class.getSimpleName();
    /**
     * Zero-by-zero fallback size; subclasses return this same array object rather than a copy.
     */
    protected int[] defaultCutOutSize = new int[]{0, 0};

    public abstract boolean isCutOut(Context context);

    public abstract int[] cutOutSize(Context context);

    /**
     * 判断是不是小米的设备
     *
     * @return
     */
    public static boolean isMiDevice() {
        // Matches on Build.MANUFACTURER, while isHwDevice below matches on Build.BRAND.
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是不是华为设备
     *
     * @return
     */
    public static boolean isHwDevice() {
        if ("HUAWEI".equalsIgnoreCase(Build.BRAND)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是不是oppo设备
     *
     * @return
     */
    public static boolean isOppoDevice() {
        try {
            Object property = getProperties("ro.build.version.opporom");
            // An empty result counts as no match, and so does any reflection failure, which is
            // only logged.
            if (property != null && !"".equals(property))
                return true;
        } catch (Exception e) {
            Log.w(TAG, "e:" + e);
        }
        return false;
    }

    /**
     * 判断是不是vivo设备
     *
     * @return
     */
    public static boolean isVivoDevice() {
        try {
            Object property = getProperties("ro.vivo.os.version");
            if (property != null && !"".equals(property))
                return true;
        } catch (Exception e) {
            Log.w(TAG, "e:" + e);
        }
        return false;
    }


    /**
     * 反射获取属性值
     *
     * @param property
     * @return
     */
    private static Object getProperties(Object... property) {
        // Calls SystemProperties.get reflectively with the varargs as its arguments, so one key
        // selects the single-argument get.
        return Reflect.on("android.os.SystemProperties").call("get", property).get();
    }
}
