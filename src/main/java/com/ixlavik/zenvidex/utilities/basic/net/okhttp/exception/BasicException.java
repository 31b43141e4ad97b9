package com.ixlavik.zenvidex.utilities.basic.net.okhttp.exception;

/**
 * 网络请求的错误：code为服务端返回的code（或http状态码、本地错误码），desc为描述，raw为原始返回内容
 */
public class BasicException extends Exception {

    private int code;
    private String desc;
    private String raw;

    public BasicException(int code, String desc, String raw) {
        super(desc);
        this.code = code;
        this.desc = desc;
        this.raw = raw;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getMessage() {
        return desc;
    }

    @Override
    public String toString() {
        return raw != null ? raw : "{\"code\":" + code + ",\"desc\":\"" + desc + "\"}";
    }
}
