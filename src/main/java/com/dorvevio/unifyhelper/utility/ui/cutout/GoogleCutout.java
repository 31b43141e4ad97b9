/*
 * Fallback adapter that always reports no cutout, together with the inherited zero-by-zero default
 * size.
 */
package com.dorvevio.unifyhelper.utility.ui.cutout;

import android.content.Context;

/**
 * 原生系统
 */
public class GoogleCutout extends CutoutAdapter {
    @Override
    public boolean isCutOut(Context context) {
        return false;
    }

    @Override
    public int[] cutOutSize(Context context) {
        return defaultCutOutSize;
    }
}
