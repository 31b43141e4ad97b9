/*
 * Stand-in for the QQ wallet open pay SDK's answer (see api.OpenApiFactory): the QQ app's result code and message.
 */
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {

    /** 0 done, -1 cancelled, else failed */
    public int retCode = -1;
    public String retMsg;
}
