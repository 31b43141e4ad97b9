/*
 * Installs a process-wide uncaught-exception handler that reports a crash and then passes the
 * throwable to the handler installed before it. On a crash it builds a message from the
 * throwable's message and stack frames, joined by semicolons and capped at 500 characters, and
 * hands it to CrashFlowHandler.doCrash.
 */
package com.calbedex.v2.error;

import android.content.Context;
import android.os.Looper;

import com.calbedex.v2.handler.CrashFlowHandler;

/**
 * 实现了Thread中的该方法的类，就是异常捕获处理类。
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Context ctx;

    /**
     * Static and shared by all instances; captured in init just before this class replaces the
     * default handler.
     */
    private static Thread.UncaughtExceptionHandler mPrevHandler;

    private static boolean sHasInited;

    public DefaultExceptionHandler(Context ctx) {
        this.ctx = ctx;

    }

    @Override
    public void uncaughtException(Thread t, final Throwable e) {
        // 打印异常信息
        e.printStackTrace();
        // 上报崩溃信息，主线程中另起线程上报并稍作等待
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // Off the main thread, the report runs inline on the crashing thread before chaining.
            sendCrashReport(e);
        } else {
            // On the main thread, the report runs on a new thread while the main thread sleeps one
            // second, giving it time before the previous handler runs.
            new Thread() {
                @Override
                public void run() {
                    sendCrashReport(e);
                }
            }.start();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }

        // 交给原来的异常处理器处理
        mPrevHandler.uncaughtException(t, e);
    }

    private void sendCrashReport(Throwable e) {
        // 组装错误信息
        StringBuffer sb = new StringBuffer();
        // A null message is appended as the text null.
        sb.append(e.getMessage());
        StackTraceElement[] st = e.getStackTrace();
        for (int i = 0; i < st.length; i++) {
            sb.append(";");
            sb.append(st[i].toString());
        }
        String msg = sb.toString();
        // For example, a 1,200-character trace is cut to its first 500 characters.
        if (msg.length() > 500)
            msg = msg.substring(0, 500);
        CrashFlowHandler.doCrash(ctx, msg);
    }

    /**
     * 这里是直接添加一个捕获，只要调用一次即可。
     * 
     * @param ctx
     *            Context对象
     */
    public static void init(Context ctx) {
        // Repeat calls return here, so the previous handler is captured only once and this handler
        // is never chained to itself.
        if (sHasInited)
            return;
        sHasInited = true;
        // 他返回的是一个“以前”的捕获异常类
        mPrevHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(ctx));
    }
}
