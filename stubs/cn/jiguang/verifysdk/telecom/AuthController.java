/*
 * Stand-in for Jiguang verify SDK's per-operator login controller (cn.jiguang.verifysdk.telecom.AuthController),
 * which CtccAuthManager implements. Only the methods it overrides.
 */
package cn.jiguang.verifysdk.telecom;

import cn.jiguang.verifysdk.VerifyPage;

public interface AuthController {

    void clearPreLoginCache();

    void setPageRef(VerifyPage page);

    void closePage();

    void clearPageRef();

    void onPause();

    void releaseSession();

    void handleCancel(int errorCode);
}
