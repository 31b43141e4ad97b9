package com.zalrivio.lib.http;

/**
 * 单个请求的设置：连接超时（毫秒）。
 */
public class RequestConfig {

    public int connectTimeout = 15000;
}
