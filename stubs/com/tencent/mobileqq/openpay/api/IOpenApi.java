/*
 * Stand-in for the QQ wallet open pay SDK's api (see OpenApiFactory).
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {

    /** The QQ app is installed and can do {@code api} ("pay"). */
    boolean isMobileQQSupportApi(String api);

    /** Hands the pay request to the QQ app; false when its parameters are incomplete or QQ cannot pay. */
    boolean execApi(PayApi api);

    /** Reads the QQ app's answer from the callback intent and gives it to the listener; false if it is none. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
