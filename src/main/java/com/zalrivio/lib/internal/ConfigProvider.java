package com.zalrivio.lib.internal;

/**
 * 标记接口：读取或提供支付库配置的类。
 */
public interface ConfigProvider {
}
