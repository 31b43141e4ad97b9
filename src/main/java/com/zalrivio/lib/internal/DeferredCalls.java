package com.zalrivio.lib.internal;

import com.zalrivio.lib.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 推迟的调用：数据还没准备好时记下调用，准备好后依次执行。
 */
public class DeferredCalls {

    private static final String TAG = "DeferredCalls";

    private final ArrayList<Object[]> pending = new ArrayList<Object[]>();

    public synchronized void defer(Class<?> cls, Object target, String method, Class<?>[] types, Object[] args) {
        pending.add(new Object[] {cls, target, method, types, args});
    }

    public void runPending() {
        ArrayList<Object[]> calls;
        synchronized (this) {
            calls = new ArrayList<Object[]>(pending);
            pending.clear();
        }
        for (Object[] call : calls) {
            try {
                Method m = ((Class<?>) call[0]).getDeclaredMethod((String) call[2], (Class<?>[]) call[3]);
                m.setAccessible(true);
                m.invoke(call[1], (Object[]) call[4]);
            } catch (Exception e) {
                LogUtil.e(TAG, "deferred call " + call[2] + " failed: " + e);
            }
        }
    }
}
