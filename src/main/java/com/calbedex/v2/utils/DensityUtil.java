package com.calbedex.v2.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DensityUtil {

    private static final DensityUtil INSTANCE = new DensityUtil();

    private DensityUtil() {
    }

    public static DensityUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 屏幕的实际分辨率
     *
     * @return {宽, 高}，取不到时为 null
     */
    public int[] getScreenSize(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(dm);
            return new int[]{dm.widthPixels, dm.heightPixels};
        } catch (Exception e) {
            LogUtil.e("Dsv2Trackstat", "getScreenSize: " + e.getMessage());
            return null;
        }
    }
}
