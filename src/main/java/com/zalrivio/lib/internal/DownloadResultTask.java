package com.zalrivio.lib.internal;

import com.ixlavik.zenvidex.lib.internal.ServerError;

/**
 * 在主线程把下载结果交给回调：成功时为文件路径，失败（null）时为错误。
 */
final class DownloadResultTask implements Runnable {
    final FileDownloadTask task;
    final String file;

    DownloadResultTask(FileDownloadTask task, String file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public final void run() {
        if (task.callback == null) {
            return;
        }
        if (file != null) {
            task.callback.onSuccess(file);
        } else {
            ServerError error = new ServerError();
            error.err_code = -1;
            error.err_detail = "download failed: " + task.url;
            task.callback.onFail(error);
        }
    }
}
