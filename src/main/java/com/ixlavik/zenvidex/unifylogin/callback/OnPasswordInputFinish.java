package com.ixlavik.zenvidex.unifylogin.callback;

/**
 * 验证码（密码框）输入完成
 */
public interface OnPasswordInputFinish {
    void inputFinish();
}
