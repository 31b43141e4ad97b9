/*
 * Runnable queued on the wrapper's single-thread executor. run passes the builder's game id, the
 * callback and the task-state listener to UuidWrapper.getNudid on that worker thread.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.content.Context;
import android.util.Log;

import com.zenvidex.library.nuuid.UuidCallback;

/**
 * 线程池任务
 */
public class UuidGetTask implements Runnable {

    private final String TAG = UuidGetTask.class.getSimpleName();
    private Context mContext;
    private UuidBuilder mBuilder;
    private UuidCallback mCallBack;
    private ITaskState iTaskState;

    public UuidGetTask(Context context, UuidBuilder builder, UuidCallback callBack, ITaskState state) {
        mContext = context;
        mBuilder = builder;
        mCallBack = callBack;
        iTaskState = state;
    }

    @Override
    public void run() {
        Log.i(this.TAG, "UuidGetTask run ");
        // getNudid replaces a null or empty mGameId with a fixed default name.
        UuidWrapper.getNudid(mContext,mBuilder.mGameId, mCallBack, iTaskState);
    }
}
