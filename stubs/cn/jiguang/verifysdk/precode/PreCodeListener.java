/*
 * Stand-in for Jiguang verify SDK's China Telecom pre-code callback (cn.jiguang.verifysdk.precode.PreCodeListener).
 */
package cn.jiguang.verifysdk.precode;

public interface PreCodeListener {

    void onFailure(int code, String msg);

    void onResult(int code, String token, String message, String extra);
}
