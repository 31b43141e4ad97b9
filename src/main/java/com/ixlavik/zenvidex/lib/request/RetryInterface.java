package com.ixlavik.zenvidex.lib.request;

/**
 * 请求的重试策略
 */
public interface RetryInterface {

    /**
     * 最多重试的次数
     */
    int retryTimes();

    /**
     * 这个应答是否需要重试
     */
    boolean needRetry(BaseResponse response);
}
