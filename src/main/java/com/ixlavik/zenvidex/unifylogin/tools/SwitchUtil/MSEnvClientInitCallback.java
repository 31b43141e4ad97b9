package com.ixlavik.zenvidex.unifylogin.tools.SwitchUtil;

/**
 * 环境配置读取完成
 */
public interface MSEnvClientInitCallback {
    void initialized();
}
