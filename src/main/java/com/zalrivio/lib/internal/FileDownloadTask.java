/*
 * Downloads a URL with a GET request on whichever thread runs it and writes the body to filePath
 * through ResponseWrapper.asFile. It then posts a DownloadResultTask to the main handler with the
 * saved path, or null after a timeout, a failure, a non-200 status or a write error.
 */
package com.zalrivio.lib.internal;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;

import com.zalrivio.lib.http.HttpResponseData;

final class FileDownloadTask implements Runnable {
    final String url;
    final String filePath;
    final RequestCallback callback;

    FileDownloadTask(String url, String filePath, RequestCallback callback) {
        this.url = url;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
        builder.setMethod("GET");
        builder.setUrl(url);
        HttpResponseData responseData = builder.build().execute();
        final String file = new ResponseWrapper(responseData).asFile(filePath);
        RequestExecutor.mainHandler.post(new DownloadResultTask(this, file));
    }
}
