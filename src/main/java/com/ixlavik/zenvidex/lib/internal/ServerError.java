package com.ixlavik.zenvidex.lib.internal;

/**
 * 服务器返回的错误（字段名与服务器的JSON一致）。
 */
public class ServerError {

    public int err_code;

    public String err_detail;

    @Override
    public String toString() {
        return "err_code=" + err_code + ", err_detail=" + err_detail;
    }
}
