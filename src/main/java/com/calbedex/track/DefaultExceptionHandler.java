package com.calbedex.track;

import android.content.Context;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 崩溃捕获：把未捕获的异常作为错误日志上报（stat/error_log），再交给原来的处理器
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 错误日志中崩溃的action_id
     */
    static final int ACTION_ID_CRASH = 1;

    private static Thread.UncaughtExceptionHandler mPrevHandler;

    private static boolean sHasInited;

    private DefaultExceptionHandler() {
    }

    @Override
    public void uncaughtException(Thread t, final Throwable e) {
        e.printStackTrace();
        // 上报是同步网络请求，主线程中另起线程上报并稍作等待
        if (Looper.getMainLooper() != Looper.myLooper()) {
            sendCrashReport(e);
        } else {
            Thread sender = new Thread() {
                @Override
                public void run() {
                    sendCrashReport(e);
                }
            };
            sender.start();
            try {
                sender.join(3000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        // 交给原来的异常处理器处理
        if (mPrevHandler != null) {
            mPrevHandler.uncaughtException(t, e);
        }
    }

    private void sendCrashReport(Throwable e) {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(e.toString());
            StackTraceElement[] st = e.getStackTrace();
            for (int i = 0; i < st.length; i++) {
                sb.append(";");
                sb.append(st[i].toString());
            }
            String msg = sb.toString();
            if (msg.length() > 500)
                msg = msg.substring(0, 500);
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("error_msg", msg);
            CalbeDexAPI.onErrorReportEvent(ACTION_ID_CRASH, dataMap);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 添加崩溃捕获，只生效一次
     */
    public static synchronized void init(Context ctx) {
        if (sHasInited)
            return;
        sHasInited = true;
        mPrevHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler());
    }
}
