package com.zalrivio.lib.internal;

/**
 * 标记接口：支付框架里响应插件事件的类。
 */
public interface PluginListener {
}
