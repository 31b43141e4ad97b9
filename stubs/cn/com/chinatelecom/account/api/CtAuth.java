/*
 * Stand-in for China Telecom's account SDK (cn.com.chinatelecom.account.api.CtAuth, the one-tap login
 * "天翼账号" SDK that Jiguang's verify SDK embeds). Only the members CtccAuthManager calls.
 * The real SDK asks China Telecom's servers over the mobile network; this stand-in has no such
 * network, so every request answers at once with a failure (result -8001, a code of this stand-in).
 */
package cn.com.chinatelecom.account.api;

import android.content.Context;

public final class CtAuth {

    private static final CtAuth INSTANCE = new CtAuth();

    private TraceLogger logger;

    private CtAuth() {
    }

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
        this.logger = logger;
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        answer("requestPreLogin", listener);
    }

    public void requestLogin(String accessCode, CtSetting setting, ResultListener listener) {
        answer("requestLogin", listener);
    }

    private void answer(String what, ResultListener listener) {
        if (logger != null) {
            logger.info("CtAuth", what + ": stand-in, no China Telecom network");
        }
        if (listener != null) {
            listener.onResult("{\"result\":-8001,\"msg\":\"China Telecom SDK not available\"}");
        }
    }
}
