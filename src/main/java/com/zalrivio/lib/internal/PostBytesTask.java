/*
 * POSTs one byte array under fieldName to the URL that RequestBuilder.buildUrl derives from url
 * and type, with type also used as the request flags. asObject(null) turns the reply into the body
 * string on status 200 or a ServerError otherwise. A PostBytesResultTask is posted to the main
 * handler only when a callback exists.
 */
package com.zalrivio.lib.internal;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;

import com.zalrivio.lib.http.HttpResponseData;

final class PostBytesTask implements Runnable {
    final String url;
    final int type;
    final String fieldName;
    final byte[] data;
    final RequestCallback callback;

    PostBytesTask(String url, int type, String fieldName, byte[] data, RequestCallback callback) {
        this.url = url;
        this.type = type;
        this.fieldName = fieldName;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        builder.setMethod("POST");
        builder.setUrl(RequestExecutor.RequestBuilder.buildUrl(url, type));
        builder.setFlags(type);
        builder.setBody(fieldName, data);
        HttpResponseData responseData = builder.build().execute();
        final Object result = new ResponseWrapper(responseData).asObject(null);
        if (callback != null)
            RequestExecutor.mainHandler.post(new PostBytesResultTask(this, result));
    }
}
