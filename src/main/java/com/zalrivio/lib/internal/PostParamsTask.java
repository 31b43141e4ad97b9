/*
 * POSTs a parameter map, plus an optional byte array under fieldName, to the URL built from url
 * and type, executing on the shared RequestExecutor.client. type is also used as the flags. The
 * result is the body string or a ServerError from asObject(null), and a PostParamsResultTask
 * reaches the main handler only if there is a callback.
 */
package com.zalrivio.lib.internal;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;

import com.zalrivio.lib.http.HttpResponseData;

import java.util.HashMap;

final class PostParamsTask implements Runnable {
    final String url;
    final int type;
    final HashMap params;
    final byte[] data;
    final String fieldName;
    final RequestCallback callback;

    PostParamsTask(String url, int type, HashMap params, byte[] data, String fieldName,
            RequestCallback callback) {
        this.url = url;
        this.type = type;
        this.params = params;
        this.data = data;
        this.fieldName = fieldName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        builder.setMethod("POST");
        builder.setUrl(RequestExecutor.RequestBuilder.buildUrl(url, type));
        builder.setFlags(type);
        builder.setParams(params);
        // A null or empty array skips setBody, so the request carries only the params.
        if (data != null && data.length > 0)
            builder.setBody(fieldName, data);
        HttpResponseData responseData = builder.build().executeWith(RequestExecutor.client);
        final Object result = new ResponseWrapper(responseData).asObject(null);
        if (callback != null)
            RequestExecutor.mainHandler.post(new PostParamsResultTask(this, result));
    }
}
