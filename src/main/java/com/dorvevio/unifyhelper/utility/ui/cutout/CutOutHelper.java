/*
 * Chooses one device-specific cutout adapter on first use and keeps it in a static field, so every
 * later query reuses the same instance. isCutout and cutoutSize only delegate to it.
 */
package com.dorvevio.unifyhelper.utility.ui.cutout;

import android.content.Context;

/**
 * CutOutHelper
 */

public class CutOutHelper {

    private static CutoutAdapter adapter;

    private CutOutHelper() {
    }

    public static boolean isCutout(Context context) {
        if (adapter == null) {
            createAdapter();
        }
        return adapter.isCutOut(context);
    }

    public static int[] cutoutSize(Context context) {
        if (adapter == null) {
            createAdapter();
        }
        return adapter.cutOutSize(context);
    }

    /**
     * Synchronized and re-checks the field, so concurrent first calls build only one adapter.
     */
    private static synchronized CutoutAdapter createAdapter() {
        if (adapter != null) {
            return adapter;
        }
        genAdapter();
        return adapter;
    }

    //必须按照从上往下的次序不停的出则是否符合该类型
    private static void genAdapter() {
        // The first matching check wins, and a device that matches none gets GoogleCutout, which
        // reports no cutout.
        if (CutoutAdapter.isHwDevice()) {
            adapter = new HwCutout();
        } else if (CutoutAdapter.isMiDevice()) {
            adapter = new MiCutout();
        } else if (CutoutAdapter.isOppoDevice()) {
            adapter = new OppoCutout();
        } else if (CutoutAdapter.isVivoDevice()) {
            adapter = new VivoCutout();
        } else {
            adapter = new GoogleCutout();
        }
    }
}
