package com.zalrivio.lib.internal;

import com.ixlavik.zenvidex.lib.internal.ServerError;

/**
 * 在主线程把{@link PostParamsTask}的结果交给它的回调：{@link ServerError}为失败，其他为成功。
 */
final class PostParamsResultTask implements Runnable {
    final PostParamsTask task;
    final Object result;

    PostParamsResultTask(PostParamsTask task, Object result) {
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
