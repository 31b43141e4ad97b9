package com.zalrivio.lib.internal;

import com.ixlavik.zenvidex.lib.internal.ServerError;

/**
 * 在主线程把{@link PostBytesTask}的结果交给它的回调：{@link ServerError}为失败，其他为成功。
 */
final class PostBytesResultTask implements Runnable {
    final PostBytesTask task;
    final Object result;

    PostBytesResultTask(PostBytesTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        if (task.callback == null) {
            return;
        }
        if (result instanceof ServerError) {
            task.callback.onFail((ServerError) result);
        } else {
            task.callback.onSuccess(result);
        }
    }
}
