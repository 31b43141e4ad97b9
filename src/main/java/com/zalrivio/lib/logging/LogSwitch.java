package com.zalrivio.lib.logging;

/**
 * 支付库的日志开关。
 */
public final class LogSwitch {

    private static volatile boolean debug;

    private LogSwitch() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }
}
