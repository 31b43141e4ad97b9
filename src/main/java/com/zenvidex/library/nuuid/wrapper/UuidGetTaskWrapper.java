/*
 * Serializes id requests. append queues each request and, when none is running, marks one as
 * running and hands it to the subclass's issue. execute runs a lookup as a UuidGetTask on a
 * one-thread pool. complete posts the resulting UuidResult to a Handler, so callbacks run on that
 * handler's looper thread. A success clears the running flag and issues the next queued request.
 * reinject replays the last appended builder without the permission step.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvidex.library.nuuid.IUuidInit;
import com.zenvidex.library.nuuid.UuidCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class UuidGetTaskWrapper implements IUuidInit, ITaskState {
    
    protected final String TAG = UuidGetTaskWrapper.class.getSimpleName();

    private List<TaskQueue> mTaskQueue = null;
    private boolean mQueueExecute = false;
    private UuidBuilder mBuilder;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs this wrapper.
     */
    private HandlerQueue mQueueHandler;
    private ExecutorService mThreadPoolExecutor;

    public UuidGetTaskWrapper() {
        mTaskQueue = new ArrayList<>();
        mQueueHandler = new HandlerQueue();
        // Runs one worker thread with a bounded queue of 50 waiting tasks. Under the default
        // rejection policy, a 51st waiting task makes execute throw RejectedExecutionException.
        mThreadPoolExecutor = new FinalizableDelegatedExecutorService(new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(50)));
    }

    protected abstract void issue(Context context, UuidBuilder builder, UuidCallback callBack);

    protected TaskQueue takeout() {
        if (!mTaskQueue.isEmpty()) {
            return mTaskQueue.remove(0);
        } else {
            return null;
        }
    }

    protected void dispose(TaskQueue taskQueue) {
        if (taskQueue != null) {
            // Set before issue, so an append that arrives during the call queues its request
            // instead of starting a second one.
            mQueueExecute = true;
            issue(taskQueue.mContext, taskQueue.mBuilder, taskQueue.mCallBack);
        }
    }

    protected synchronized void execute(Context context, UuidBuilder builder, UuidCallback callBack) {
        UuidGetTask task = new UuidGetTask(context.getApplicationContext(), builder, callBack, this);
        mThreadPoolExecutor.execute(task);
    }

    protected synchronized void append(Context context, UuidBuilder builder, UuidCallback callBack) {
        TaskQueue queue = new TaskQueue(context, builder, callBack);
        mTaskQueue.add(queue);
        // Remembered for reinject; each append overwrites the previous builder.
        mBuilder = builder;
        if (!mQueueExecute) {
            dispose(takeout());
        }
    }

    @Override
    public void complete(UuidResult uuidResult) {
        mQueueHandler.obtainMessage(0, uuidResult).sendToTarget();
    }

    @Override
    public void reinject(Context context) {
        if (mBuilder != null) {
            mBuilder.applyPermission(false).inject(context);
        }
    }

    private class HandlerQueue extends Handler {

        @Override
        public void handleMessage(Message msg) {
            UuidResult result = (UuidResult) msg.obj;
            switch (result.state) {
                case UuidResult.SUCCESS:
                    if (result.callback != null) {
                        result.callback.onSuccess(result.uuid);
                    }
                    mQueueExecute = false;
                    dispose(takeout());
                    break;
                case UuidResult.FAILED:
                    if (result.callback != null) {
                        result.callback.onFailed(result.message);
                    }
                    break;
            }
        }
    }
}
