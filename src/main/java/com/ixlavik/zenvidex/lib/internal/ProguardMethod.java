package com.ixlavik.zenvidex.lib.internal;

/**
 * 标记接口：实现它的类的方法在混淆时保留。
 */
public interface ProguardMethod {
}
