package com.zalrivio.lib.http;

import org.apache.http.Header;

import java.io.InputStream;

/**
 * 一次HTTP请求的结果：应答流、状态码、头，或超时/失败及其异常。
 */
public class HttpResponseData {

    public String url;
    public String method;
    public InputStream inputStream;
    public int statusCode;
    public Header[] headers;
    public boolean timedOut;
    public boolean failed;
    public Exception exception;

    public String describe() {
        return method + " " + url;
    }
}
