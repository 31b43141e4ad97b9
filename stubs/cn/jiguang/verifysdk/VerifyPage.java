/*
 * Stand-in for Jiguang verify SDK's login page handle (cn.jiguang.verifysdk.VerifyPage).
 */
package cn.jiguang.verifysdk;

public interface VerifyPage {

    void close();
}
