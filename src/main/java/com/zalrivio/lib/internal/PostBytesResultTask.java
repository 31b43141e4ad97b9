package com.zalrivio.lib.internal;

import com.ixlavik.zenvidex.lib.internal.ResultTask;
import com.ixlavik.zenvidex.lib.internal.ServerError;

/**
 * 在主线程把{@link PostBytesTask}的结果交给它的回调：{@link ServerError}为失败，其他为成功。
 */
final class PostBytesResultTask extends ResultTask {

    PostBytesResultTask(PostBytesTask task, Object result) {
        super(task.callback, result);
    }
}
