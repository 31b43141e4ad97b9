/*
 * Stand-in for China Telecom's account SDK callback (cn.com.chinatelecom.account.api.ResultListener):
 * receives the SDK's JSON answer.
 */
package cn.com.chinatelecom.account.api;

public interface ResultListener {

    void onResult(String json);
}
