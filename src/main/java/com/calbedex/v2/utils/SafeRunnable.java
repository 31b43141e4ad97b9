package com.calbedex.v2.utils;

import android.util.Log;

/**
 * 任务中的任何异常都不会带出线程（单线程池不会因此失去工作线程）
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable t) {
            Log.e("Dsv2Trackstat", "task failed: " + t, t);
        }
    }

    public abstract void safeRun();
}
