package com.ixlavik.zenvidex.unifylogin.callback;

/**
 * 获取协议的结果：版本与内容，失败时内容为空
 */
public interface GetAgreementListener {
    void onResult(String version, String content);
}
