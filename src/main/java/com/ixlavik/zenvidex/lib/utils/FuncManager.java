package com.ixlavik.zenvidex.lib.utils;

/**
 * 功能开关（登录、支付、游客支付）。开关默认打开。
 */
public class FuncManager {

    private static FuncManager sInstance;

    private boolean loginSwitch = true;
    private boolean paySwitch = true;
    private boolean guestPaySwitch = true;

    public static synchronized FuncManager getInstance() {
        if (sInstance == null) {
            sInstance = new FuncManager();
        }
        return sInstance;
    }

    public boolean isLoginSwitch() {
        return loginSwitch;
    }

    public boolean isPaySwitch() {
        return paySwitch;
    }

    public boolean isGuestPaySwitch() {
        return guestPaySwitch;
    }
}
