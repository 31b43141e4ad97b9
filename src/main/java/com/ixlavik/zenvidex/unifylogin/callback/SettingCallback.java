package com.ixlavik.zenvidex.unifylogin.callback;

/**
 * 设置类操作（密码、实名等）的结果
 */
public interface SettingCallback {
    void onSuccess(Object data);

    void onFail(Object data);

    void onCancel(Object data);
}
