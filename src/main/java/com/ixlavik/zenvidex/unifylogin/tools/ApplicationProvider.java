/*
 * Holds one static Context, stored by inject and returned by provide, which gives null until
 * inject has run.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.content.Context;

public class ApplicationProvider {

    private static Context mContext;
    public static void inject(Context context){
        mContext = context;
    }
    public static Context provide() {
        return mContext;
    }
}
