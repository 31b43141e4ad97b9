package com.ixlavik.zenvidex.lib.request;

import java.io.InputStream;

import org.apache.http.Header;

/**
 * 一次请求的应答
 */
public class BaseResponse {

    public boolean isTimeout;

    public int mResponseCode;

    public InputStream mResponseStream;

    public boolean isException;

    public long contentLength;

    public String contentType;

    public Exception exception;

    public String mUrl;

    public Header[] mAllHeaders;

    public BaseRequest mBaseRequest;
}
