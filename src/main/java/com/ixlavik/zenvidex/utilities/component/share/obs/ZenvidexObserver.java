package com.ixlavik.zenvidex.utilities.component.share.obs;

/**
 * 观察者标记接口
 */
public interface ZenvidexObserver {
}
