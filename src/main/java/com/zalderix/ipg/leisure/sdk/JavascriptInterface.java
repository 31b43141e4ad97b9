package com.zalderix.ipg.leisure.sdk;

/**
 * h5页面需要调用的接口
 */
public interface JavascriptInterface {
}
