/*
 * Stand-in for Jiguang verify SDK's China Telecom pre-code fetcher (cn.jiguang.verifysdk.precode.CtPreCodeManager).
 * The real one asks China Telecom's gateway over the mobile network; this stand-in has none, so
 * getPreCode fails at once (code -8001, a code of this stand-in).
 */
package cn.jiguang.verifysdk.precode;

import android.content.Context;

public final class CtPreCodeManager {

    private static final CtPreCodeManager INSTANCE = new CtPreCodeManager();

    private CtPreCodeManager() {
    }

    public static CtPreCodeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, String appSecret) {
    }

    public void getPreCode(PreCodeListener listener) {
        listener.onFailure(-8001, "China Telecom SDK not available");
    }
}
