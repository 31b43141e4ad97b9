/*
 * Checks for a cutout by passing the VIVO_NOTCH flag to a vendor feature query through reflection.
 * It derives the size from fixed dp values scaled by the screen density.
 */
package com.dorvevio.unifyhelper.utility.ui.cutout;

import android.content.Context;
import android.util.Log;

import org.joor.Reflect;

/**
 * vivocutout
 */
public class VivoCutout extends CutoutAdapter {

    public static final String TAG = VivoCutout.class.getSimpleName();

    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海

    public static final int VIVO_FILLET = 0x00000008;//是否有圆角

    @Override
    public boolean isCutOut(Context context) {
        try {
            return (Boolean) Reflect.on("android.util.FtFeature").call("isFeatureSupport", Integer.valueOf(VIVO_NOTCH)).get();
        } catch (Exception e) {
            Log.w(TAG, "e:" + e);
        }
        return false;
    }

    @Override
    public int[] cutOutSize(Context context) {
        try {
            //需要自己处理一下刘海高度和宽度(自行试验)
            float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
            // Converts 100 by 27 dp to pixels with rounding; at density 2.75 this gives 275 by 74,
            // since 27 × 2.75 + 0.5 = 74.75 is truncated to 74.
            return new int[]{(int) (100f * density + 0.5f), (int) (27f * density + 0.5f)};
        } catch (Exception e) {
            Log.w(TAG, "e:" + e);
        }
        return defaultCutOutSize;
    }
}
