/*
 * Stand-in for Jiguang verify SDK's login session (cn.jiguang.verifysdk.model.LoginSession): one
 * pre-login/login attempt, its result code and report. Only the members CtccAuthManager uses;
 * the real one forwards the result to the app's listener and its statistics.
 */
package cn.jiguang.verifysdk.model;

import android.util.Log;

public class LoginSession {

    public final Report report = new Report();
    public String content;
    public String operator;
    public boolean autoFinish;
    public volatile boolean ended;

    public void notifyResult(int code) {
        Log.d("LoginSession", "result " + code + " content=" + content + " operator=" + operator);
    }

    public void cancelTimeout(int what) {
    }

    public void release() {
        ended = true;
    }

    public static class Report {
        public AuthResult authResult;
        public long loginStart;

        public void markLoginStart() {
            loginStart = System.currentTimeMillis();
        }
    }
}
