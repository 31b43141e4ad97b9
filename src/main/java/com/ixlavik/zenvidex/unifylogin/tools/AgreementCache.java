/*
 * Serves the user and privacy agreement texts to listeners. When the static cache or secretCache
 * field is set, the answer comes from that field; otherwise UnifyLoginRequest is asked and the
 * lookup runs again. Acceptance is kept as the agreed version string, under a separate key per
 * agreement, in the "AgreementPreferences" preferences of the activity held by UnifyLoginCache.
 * The isLast methods compare that stored version with the cached one through compareVersion, so
 * they can spot a newer agreement only after the cache has been filled.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.callback.GetAgreementListener;

public class AgreementCache {
    private static final String TAG = "AgreementCache";
    private static final String type_agreement = "agreement";
    private static final String type_secret = "secret";

    public static final int AGREEMENT_TYPE_USER = 0;      //用户协议
    public static final int AGREEMENT_TYPE_PRIVACY = 1;   //隐私协议

    public static Result cache;
    public static Result secretCache;

    /**
     * Type 0 is answered from cache and type 1 from secretCache; any other type never matches a
     * cache branch and always goes to the network.
     */
    public static void getAgreement(final int type, final GetAgreementListener listener) {
        if (listener == null) {
            Log.e(TAG, "listener is null.");
            return;
        }
        // The literal 0 here is AGREEMENT_TYPE_USER.
        if (type == 0 && cache != null) {
            listener.onResult(cache.version, cache.content);
            return;
        } else if (AGREEMENT_TYPE_PRIVACY == type && secretCache != null) {
            listener.onResult(secretCache.version, secretCache.content);
            return;
        } else {
            getAgreementFromNet(type, listener);
        }

    }

    /**
     * Skips the caches and always issues a request. On success it calls getAgreement again so the
     * reply comes from cache or secretCache; if that field is still null for the type, another
     * request is made. On failure the listener gets version "0" and empty content.
     */
    public static void getAgreementFromNet(final int type, final GetAgreementListener listener){
        if (listener == null) {
            Log.e(TAG, "listener is null.");
            return;
        }
        UnifyLoginRequest.getInstance().getAgreement(type, new RequestCallback(){
            @Override
            public void onSuccess(int requestCode, Object object) {
                getAgreement(type, listener);
            }

            @Override
            public void onFail(int requestCode, Object object) {
                listener.onResult("0","");
            }
        });
    }

    public static boolean isAgreementAgree() {
        // Any stored version counts as agreed, including the "0" that the save methods write when
        // nothing was cached.
        return !TextUtils.isEmpty(UnifyLoginCache.get().getmActivity().getSharedPreferences("AgreementPreferences", Context.MODE_PRIVATE).getString("agreement_agree_version", ""));
    }

    /**
     * Returns false when nothing is stored and true when nothing is cached to compare with.
     * Otherwise it is true only if the cached version is not newer than the stored one: cached
     * "2.1" against stored "2.0.9" gives false.
     */
    public static boolean isLastAgreementAgree() {
        String version = UnifyLoginCache.get().getmActivity().getSharedPreferences("AgreementPreferences", Context.MODE_PRIVATE).getString("agreement_agree_version", "");
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        if (null != cache && !TextUtils.isEmpty(version)) {
            return  null != cache && compareVersion(cache.version, version) <= 0;
        }
        return true;
    }

    public static boolean isSecretAgree() {
        return !TextUtils.isEmpty(UnifyLoginCache.get().getmActivity().getSharedPreferences("AgreementPreferences", Context.MODE_PRIVATE).getString("secret_agree_version", ""));
    }

    public static boolean isLastSecretAgree() {
        String version = UnifyLoginCache.get().getmActivity().getSharedPreferences("AgreementPreferences", Context.MODE_PRIVATE).getString("secret_agree_version", "");
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        if (null != secretCache && !TextUtils.isEmpty(version)) {
            return  null != secretCache && compareVersion(secretCache.version, version) <= 0;
        }
        return true;
    }

    /**
     * Compares dot-separated segments left to right and pads the shorter version with "0".
     * All-digit segments lose their leading zeros and are ordered by length, then by text, so
     * "1.10" beats "1.9" and "1.0" equals "1". Segments that are not all digits fall back to plain
     * string order. Only the sign of the result has meaning.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                // The lookahead keeps one digit, so "000" becomes "0" rather than empty.
                x = x.replaceFirst("^0+(?=\\d)", "");
                y = y.replaceFirst("^0+(?=\\d)", "");
                c = x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
            } else {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
    /**
     * Falls back to "0" when nothing is cached. That still makes isAgreementAgree true, but
     * isLastAgreementAgree turns false once a cached version greater than "0" appears.
     */
    public static void saveAgreementAgree() {
        saveAgreeState("agreement_agree_version", null != cache && !TextUtils.isEmpty(cache.version) ?  cache.version : "0");
    }
    public static void saveSecretAgree() {
        saveAgreeState("secret_agree_version", null != secretCache && !TextUtils.isEmpty(secretCache.version) ?  secretCache.version : "0");
    }

    /**
     * commit writes synchronously. Any exception raised while reaching the preferences is printed
     * and swallowed, and the stored state stays as it was.
     */
    private static void saveAgreeState(String key, String version) {
        try {
            SharedPreferences sp = UnifyLoginCache.get().getmActivity().getSharedPreferences("AgreementPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(key, version);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeAgrementAgreeState() {
        try {
            SharedPreferences sp = UnifyLoginCache.get().getmActivity().getSharedPreferences("AgreementPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.remove("agreement_agree_version");
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeSecretAgreeState() {
        try {
            SharedPreferences sp = UnifyLoginCache.get().getmActivity().getSharedPreferences("AgreementPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.remove("secret_agree_version");
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-static inner class, so creating one outside AgreementCache requires an enclosing
     * AgreementCache instance.
     */
    public class Result {

        public String version;
        public String content;
    }
}
