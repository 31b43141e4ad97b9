/*
 * Runs the China Telecom one-tap login flow on top of the CtAuth SDK and reports each outcome
 * through a LoginSession. fetchPreCode gets a pre-code. preGetPhoneInfo runs a pre-login and
 * caches its AuthResult. loginAuth uses that cached result, or runs a fresh pre-login, to open
 * CtLoginActivity. requestLogin later exchanges a request code for a token. The shared singleton
 * keeps the active session, the listener, the loginFinished flag and the pre-login cache; the
 * timeout handler, releaseSession and handleCancel change session and listener under lock.
 * loginAuth must set the session before requestLogin runs, because requestLogin reads it first.
 */
package cn.jiguang.verifysdk.telecom;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.TraceLogger;
import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.VerifyPage;
import cn.jiguang.verifysdk.precode.CtPreCodeManager;
import cn.jiguang.verifysdk.precode.PreCodeListener;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.model.LoginSession;
import cn.jiguang.verifysdk.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CtccAuthManager implements AuthController {
    /**
     * Set only inside getInstance, together with ctAuth, before the instance is published.
     */
    private CtPreCodeManager preCodeManager;
    private CtAuth ctAuth;
    /**
     * A weak reference lets this long-lived singleton hold the page without keeping it alive after
     * it closes.
     */
    private WeakReference<VerifyPage> pageRef;
    private VerifyListener verifyListener;
    private String logoUrl;
    /**
     * The session of the current loginAuth call; the timeout, cancel and release paths set it to
     * null once it has been reported or dropped.
     */
    private LoginSession session;
    /**
     * Guards session and verifyListener in the timeout handler, releaseSession and handleCancel;
     * the requestLogin callback reads them without taking it.
     */
    private final Object lock = new Object();

    /**
     * Set to true as soon as the login callback fires, so a later handleCancel stops reporting;
     * loginAuth resets it for each new attempt.
     */
    private boolean loginFinished = false;
    private static CtccAuthManager instance;
    /**
     * Holds the last successful pre-login result; put(null) empties it, so the next login makes a
     * fresh network pre-login.
     */
    private ResultCache<AuthResult> preLoginCache = new MemoryResultCache();

    private CtccAuthManager() {
    }

    // Result codes that are reported as 2017
    private static final List<Integer> retryCodes = new ArrayList<Integer>() {
        {
            add(-6);
            add(-20005);
            add(-20006);
        }
    };

    /**
     * If either SDK getInstance throws, the error is only logged, instance stays null and null is
     * returned, so a later call tries again.
     */
    public static CtccAuthManager getInstance() {

        if (instance == null) {
            synchronized (CtccAuthManager.class) {
                if (instance == null) {
                    try {
                        CtPreCodeManager ctPreCodeManager = CtPreCodeManager.getInstance();
                        CtAuth ctAuth = CtAuth.getInstance();
                        CtccAuthManager ctccAuthManager = new CtccAuthManager();
                        ctccAuthManager.preCodeManager = ctPreCodeManager;
                        ctccAuthManager.ctAuth = ctAuth;
                        // Published only after both SDK fields are filled, so callers never see a
                        // half-built manager.
                        instance = ctccAuthManager;
                    } catch (Throwable e) {
                        Logger.warn("JVerificationInterface", "init ctcc sdk failed:" + e);
                    }

                }
            }
        }
        return instance;
    }

    @Override
    public void clearPreLoginCache() {
        this.preLoginCache.put(null);
    }

    public void fetchPreCode(final Context context, String appKey, String appSecret,
                             final LoginSession session) {
        // The result is attached to the report before any check, so every failure path below
        // carries it.
        final AuthResult result = new AuthResult("");
        try {
            session.report.authResult = result;
            // With an empty key or secret it reports 3 with code 2006 and never calls the SDK.
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
                result.code = 2006;
                result.message = "fetch config failed";
                session.notifyResult(3);
                return;
            }
            Logger.verbose("JVerificationInterface", "start ct getPreCode");
            preCodeManager.init(context, appKey, appSecret);
            preCodeManager.getPreCode(new PreCodeListener() {
                @Override
                public void onFailure(int code, String msg) {
                    try {
                        Logger.warn("JVerificationInterface", code + " msg=" + msg);
                        result.parsePreCode(code, null, msg, null);
                        session.notifyResult(3);
                    } catch (Throwable e) {
                        Logger.warn("JVerificationInterface", e + " code=" + code + " msg=" + msg);
                        session.notifyResult(3);
                    }
                }

                @Override
                public void onResult(int code, String msg, String identifyCode, String msg1) {
                    try {
                        Logger.verbose("JVerificationInterface", "ctcc getPreCode code=" + code + " token=" + msg + " message=" + identifyCode + "" + msg1);
                        // On success the token goes into session.content with 2000; on failure, a
                        // code such as -6 maps to 2017, 30901 to 6006, and any other code to 3.
                        if (result.parsePreCode(code, msg, identifyCode, msg1)) {
                            session.content = result.token;
                            session.operator = result.operator;
                            session.notifyResult(2000);
                        } else if (retryCodes.contains(result.code)) {
                            session.notifyResult(2017);
                        } else if (result.code == 30901) {
                            // A 30901 answer also empties the pre-login cache, so a stale
                            // pre-login result is not reused.
                            clearPreLoginCache();
                            session.notifyResult(6006);
                        } else {
                            session.operator = result.operator;
                            session.notifyResult(3);
                        }
                    } catch (Throwable e) {
                        Logger.warn("JVerificationInterface", "" + e + " code=" + code + " msg=" + msg);
                        session.notifyResult(3);
                    }
                }
            });
        } catch (Throwable e) {
            Logger.warn("JVerificationInterface", e + "");
            result.message = e.toString();
            session.notifyResult(3);
        }
    }


    /**
     * A cached pre-login answers 7000 at once with no network call. Otherwise the SDK is
     * initialised and a pre-login is requested. A non-null listener replaces the default result
     * handling, as loginAuth does.
     */
    public void preGetPhoneInfo(Context context, String appKey, String appSecret, final LoginSession session, ResultListener listener) {
        Logger.debug("JVerificationInterface", "CT start preGetPhoneInfo");

        if (preLoginCache.get() != null) {
            session.report.authResult = preLoginCache.get();
            session.operator = "";
            session.notifyResult(7000);
            return;
        }
        // A fresh AuthResult is attached here because both the default listener and loginAuth's
        // listener parse into session.report.authResult.
        session.report.authResult = new AuthResult("");
        ctAuth.init(context, appKey, appSecret, new TraceLogger() {
            @Override
            public void debug(String s, String s1) {
                Logger.debug(s, s1);
            }

            @Override
            public void info(String s, String s1) {
                Logger.info(s, s1);
            }

            @Override
            public void warn(String s, String s1, Throwable throwable) {
                Logger.warn(s, s1 + " throwable = " + throwable.getMessage());
            }
        });
        CtSetting ctSetting = new CtSetting(10000, 10000, 20000);
        // The default mapping reports 7000 on success, 2017 for retry codes, 6006 for 30901, and
        // 7001 for other codes or parse errors.
        ResultListener listener1 = listener == null ? new ResultListener() {
            @Override
            public void onResult(String s) {
                try {
                    Logger.verbose("JVerificationInterface", "ct prelogin get result:" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    AuthResult result = session.report.authResult;
                    if (result.parsePreLogin(jsonObject)) {
                        // Caching the success lets a later loginAuth open the login page without
                        // another pre-login.
                        preLoginCache.put(result);
                        session.operator = result.operator;
                        session.notifyResult(7000);
                    } else {
                        if (retryCodes.contains(result.code)) {
                            session.notifyResult(2017);
                        } else if (result.code == 30901) {
                            clearPreLoginCache();
                            session.notifyResult(6006);
                        } else {
                            session.notifyResult(7001);
                        }
                    }
                } catch (Throwable e) {
                    Logger.warn("JVerificationInterface", "ct prelogin e: " + e);
                    session.notifyResult(7001);
                }
            }
        } : listener;
        ctAuth.requestPreLogin(ctSetting, listener1);

    }

    @Override
    public void setPageRef(VerifyPage page) {
        // Each call replaces the earlier reference with a new one.
        pageRef = new WeakReference<>(page);
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public void closePage() {
        // The page is closed only if it is still alive; the reference is then dropped.
        if (pageRef != null && pageRef.get() != null) {
            pageRef.get().close();
            clearPageRef();
        }
    }

    @Override
    public void clearPageRef() {
        if (pageRef != null) {
            pageRef.clear();
            pageRef = null;
        }
    }

    @Override
    public void onPause() {
    }

    // Fires when the login request has not answered in time
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Session is checked before and again inside the lock, because release or cancel may
            // null it in between.
            if (msg.what == 2005 && session != null) {
                synchronized (lock) {
                    if (verifyListener != null) {
                        verifyListener.onResult(0, "", "");
                        verifyListener = null;
                    }
                    if (session != null) {
                        session.notifyResult(2005);
                        session = null;
                    }
                }
            }
        }
    };

    /**
     * Session must already be set, normally by loginAuth, since it is read before anything else. A
     * 2005 message is posted 15 seconds ahead; if the SDK has not answered by then, the timeout
     * handler reports 2005 and clears session and listener.
     */
    public void requestLogin(String requestCode, VerifyListener listener) {
        final AuthResult authResult = new AuthResult("");
        session.report.authResult = authResult;
        CtSetting ctSetting = new CtSetting(6000, 6000, 12000);
        timeoutHandler.sendEmptyMessageDelayed(2005, 15 * 1000);
        verifyListener = listener;
        session.report.markLoginStart();
        ctAuth.requestLogin(requestCode, ctSetting, new ResultListener() {
            @Override
            public void onResult(String s) {
                // Set before parsing, so a cancel that arrives while this runs no longer reports.
                loginFinished = true;
                try {
                    // Removing the pending 2005 message stops the timeout from reporting a second
                    // result.
                    timeoutHandler.removeMessages(2005);
                    Logger.verbose("JVerificationInterface", "ct login=" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    String token = null;
                    String operator = null;
                    int code = 0;
                    // Success gives 6000 with the token and an empty operator. Retry codes give
                    // 2017 and 30901 gives 6006 with no token. Any other failure gives 6001 with
                    // the SDK message as content.
                    if (authResult.parseLogin(jsonObject)) {
                        token = authResult.token;
                        operator = "";
                        code = 6000;
                    } else {
                        if (retryCodes.contains(authResult.code)) {
                            code = 2017;
                        } else {
                            if (authResult.code == 30901) {
                                clearPreLoginCache();
                                code = 6006;
                            } else {
                                token = authResult.message;
                                code = 6001;
                            }
                        }
                    }
                    // If the timeout, a cancel or a release has already cleared the session, the
                    // result is dropped here.
                    if (session != null) {
                        session.content = token;
                        session.operator = operator;
                        session.notifyResult(code);
                    }
                    if (verifyListener != null) {
                        verifyListener.onResult(0, "", "");
                    }
                    // The cache is emptied after each handled response, so a pre-login result
                    // feeds one login only.
                    preLoginCache.put(null);
                } catch (Throwable e) {
                    Logger.warn("JVerificationInterface", "ct login e: " + e);
                    if (session != null) {
                        session.notifyResult(6001);
                    }
                }

            }
        });
    }

    /**
     * Resets loginFinished and stores the session. Then it either uses the cached pre-login or
     * runs one through preGetPhoneInfo; both paths end in startLoginActivity.
     */
    public void loginAuth(final Context context, final String appKey, final String appSecret, final LoginSession session) {
        Logger.debug("JVerificationInterface", "CT start loginAuth");
        loginFinished = false;
        this.session = session;
        AuthResult authResult = preLoginCache.get();
        if (authResult != null) {
            // The session's own 2005 timeout is cancelled first; a session already ended by that
            // timeout stops here without opening the page.
            session.cancelTimeout(2005);
            if (session.ended) {
                return;
            }
            startLoginActivity(context, appKey, appSecret, authResult);
        } else {
            // Because the cache is empty here, preGetPhoneInfo goes to the network. This listener
            // maps failures to 6001 instead of the default 7001 and opens the page on success.
            preGetPhoneInfo(context, appKey, appSecret, session, new ResultListener() {
                @Override
                public void onResult(String s) {
                    try {
                        session.cancelTimeout(2005);
                        if (session.ended) {
                            return;
                        }
                        Logger.verbose("JVerificationInterface", "ct prelogin get result:" + s);
                        JSONObject jsonObject = new JSONObject(s);
                        AuthResult result = session.report.authResult;
                        if (result.parsePreLogin(jsonObject)) {
                            preLoginCache.put(result);
                            session.operator = result.operator;
                            startLoginActivity(context, appKey, appSecret, result);
                        } else {
                            if (retryCodes.contains(result.code)) {
                                session.notifyResult(2017);
                            } else if (result.code == 30901) {
                                clearPreLoginCache();
                                session.notifyResult(6006);
                            } else {
                                session.notifyResult(6001);
                            }
                        }
                    } catch (Throwable e) {
                        Logger.warn("JVerificationInterface", "ct prelogin e: " + e);
                        session.notifyResult(6001);
                    }
                }
            });

        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. The app key
     * travels as appId and the pre-login token as accessCode. A failure is only logged and the
     * session is not notified.
     */
    private void startLoginActivity(Context context, String appKey, String appSecret, AuthResult authResult) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, CtLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mobile", authResult.mobile);
            intent.putExtra("operator", authResult.operator);
            intent.putExtra("appId", appKey);
            intent.putExtra("accessCode", authResult.token);
            intent.putExtra("appSecret", appSecret);
            intent.putExtra("autoFinish", session.autoFinish);
            // The logo extra is added only after setLogoUrl has supplied one.
            if (logoUrl != null) {
                intent.putExtra("logo", logoUrl);
            }
            context.startActivity(intent);
        } catch (Throwable throwable) {
            Logger.error("JVerificationInterface", "CT startLoginActivity failed:" + throwable);
        }
    }

    @Override
    public void releaseSession() {
        // Taking the lock keeps release from interleaving with the timeout handler or a cancel.
        synchronized (lock) {
            if (session != null) {
                session.release();
                session = null;
            }
            verifyListener = null;
        }
    }

    @Override
    public void handleCancel(int errorCode) {
        synchronized (lock) {
            // Reports only while the login callback has not fired. 6002 puts the fixed cancel text
            // in content, 6003 empties it, and other codes keep it. The report always gets a 6010
            // AuthResult.
            if (session != null && !loginFinished) {
                if (errorCode == 6002) {
                    session.content = "用户取消登录";
                } else if (errorCode == 6003) {
                    session.content = "";
                }
                session.operator = "";
                AuthResult r = new AuthResult("");
                r.setResult("", 6010, "用户取消登录", null);
                session.report.authResult = r;
                session.notifyResult(errorCode);
            }
            // Cleared even when nothing was reported, so a late login callback or timeout finds no
            // session to notify.
            session = null;
            verifyListener = null;
        }
    }
}
