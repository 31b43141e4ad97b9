/*
 * Detects a cutout from a system feature declared to the package manager, and reports a fixed size
 * without querying the device.
 */
package com.dorvevio.unifyhelper.utility.ui.cutout;

import android.content.Context;
import android.util.Log;

/**
 * oppocutout
 */

public class OppoCutout extends CutoutAdapter {

    public static final String TAG = OppoCutout.class.getSimpleName();

    @Override
    public boolean isCutOut(Context context) {
        try {
            return context.getApplicationContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            Log.w(TAG, "e:" + e);
        }
        return false;
    }

    /**
     * Returns a new array on each call, in the width-then-height order that MiCutout also uses.
     */
    @Override
    public int[] cutOutSize(Context context) {
        //可以参照厂商文档
        return new int[]{324, 80};
    }
}
