package com.miriren.android.frame.methodcontrol;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;

/**
 * 只要应答文本的请求。
 */
final class WebRequest {

    private WebRequest() {
    }

    /**
     * 应答文本和状态码（失败时为错误说明和错误码）。
     */
    abstract static class RequestListener implements RequestCallback {

        public abstract void onResponseStringCompleted(String responseText, int statusCode);

        @Override
        public final void onSuccess(Object result) {
            onResponseStringCompleted(String.valueOf(result), 200);
        }

        @Override
        public final void onFail(ServerError error) {
            onResponseStringCompleted(error.err_detail, error.err_code);
        }
    }
}
