/*
 * Sends a request with the given method, URL, flags and params on the shared client and adds an
 * Authorization header built from a signature over the URL and a random nonce. The reply is parsed
 * into resultType with ResponseWrapper.asObject, and a SignedRequestResultTask is always posted to
 * the main handler, even without a callback.
 */
package com.zalrivio.lib.internal;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;

import com.zalrivio.lib.http.HttpResponseData;

import java.security.SecureRandom;
import java.util.HashMap;

final class SignedGetTask implements Runnable {
    final String method;
    final String url;
    final int requestFlags;
    final HashMap params;
    final Class resultType;
    final RequestCallback callback;
    
    SignedGetTask(String method, String url, int requestFlags, HashMap params, Class resultType, RequestCallback callback) {
        this.method = method;
        this.url = url;
        this.requestFlags = requestFlags;
        this.params = params;
        this.resultType = resultType;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        builder.setMethod(method);
        builder.setUrl(url);
        builder.setFlags(requestFlags);
        builder.setParams(params);        
        SecureRandom random = new SecureRandom();
        // Math.abs keeps the nonce non-negative except for Integer.MIN_VALUE, whose absolute value
        // overflows and stays negative.
        int nonce = Math.abs(random.nextInt());
        // The url and a random nonce are signed and sent as the Authorization header
        builder.addHeader("Authorization", RequestExecutor.buildAuthorization(nonce, RequestExecutor.sign(url + "|" + "SkyNet_Nonce=" + nonce, "SIGNING_KEY_PLACEHOLDER")));
        HttpResponseData response = builder.build().executeWith(RequestExecutor.client);
        // resultType is a raw Class, so the Class overload runs, and a null resultType yields the
        // raw body string on status 200.
        final Object result = new ResponseWrapper(response).asObject(resultType);
        RequestExecutor.mainHandler.post(new SignedRequestResultTask(this, result));
    }
}
