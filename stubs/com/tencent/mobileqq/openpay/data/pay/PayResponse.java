/*
 * Stand-in for the QQ wallet open pay SDK's pay answer (see api.OpenApiFactory).
 */
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {

    public boolean isSuccess() {
        return retCode == 0;
    }
}
