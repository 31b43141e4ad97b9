package com.ixlavik.zenvidex.lib.internal;

/**
 * 在主线程把请求的结果交给回调：{@link ServerError}为失败，其他为成功。
 */
public class ResultTask implements Runnable {
    final RequestCallback callback;
    final Object result;

    public ResultTask(RequestCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        if (callback == null) {
            return;
        }
        if (result instanceof ServerError) {
            callback.onFail((ServerError) result);
        } else {
            callback.onSuccess(result);
        }
    }
}
