/*
 * Gates Android logcat output on whether a marker directory exists on external storage, so logging
 * stays silent unless that path is present. isEnabled resolves the path through StoragePaths once
 * and caches the result. Every info, debug, warn and error overload checks isEnabled before
 * writing, and the CharSequence, Character and byte[] overloads also drop null messages.
 */
package com.telrino.hotfix.install;

import android.util.Log;

import java.io.File;

public final class HotfixLog {

    /**
     * Cached result of the existence check, meaningful only once logDir has been set.
     */
    static boolean enabled;
    /**
     * Stays null until the first isEnabled call that does not throw; after that the check is never
     * repeated, so later creating or deleting the directory does not change the answer for the
     * life of the loaded class.
     */
    static File logDir;

    public static boolean isEnabled() {
        try {
            // If resolving the path throws, logDir stays null, this call returns false, and the
            // next call tries again.
            if (logDir == null) {
                logDir = new File(StoragePaths.skynetBackDir());
                // skynetBackDir creates only the parent directories, so this is true only if the
                // final path component was already there.
                enabled = logDir.exists();
            }
            return enabled;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Looks up the push path fresh on every call rather than caching it, and treats any Exception
     * as the path being absent.
     */
    public static boolean isPushFileExists() {

        try {
            File f = new File(StoragePaths.pushBackDir());
            if (f.exists()) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static void info(String tag, CharSequence msg) {
        if (isEnabled() && msg != null) {
            Log.i(tag, msg.toString());
        }
    }

    private static void info(String tag, Character msg) {
        if (isEnabled() && msg != null) {
            Log.i(tag, msg.toString());
        }
    }

    private static void info(String tag, boolean msg) {
        if (isEnabled()) {
            // Primitive values become text through string concatenation: true becomes "true" and
            // 42 becomes "42".
            Log.i(tag, "" + msg);
        }
    }

    private static void info(String tag, char msg) {
        if (isEnabled()) {
            Log.i(tag, "" + msg);
        }
    }

    private static void info(String tag, byte[] msg) {
        if (isEnabled() && msg != null) {
            // The bytes are decoded with the platform default charset.
            Log.i(tag, new String(msg));
        }
    }

    private static void info(String tag, int msg) {
        if (isEnabled()) {
            Log.i(tag, "" + msg);
        }
    }

    public static void debug(String tag, CharSequence msg) {
        if (isEnabled() && msg != null) {
            Log.d(tag, msg.toString());
        }
    }

    private static void debug(String tag, Character msg) {
        if (isEnabled() && msg != null) {
            Log.d(tag, msg.toString());
        }
    }

    private static void debug(String tag, boolean msg) {
        if (isEnabled()) {
            Log.d(tag, "" + msg);
        }
    }

    private static void debug(String tag, char msg) {
        if (isEnabled()) {
            Log.d(tag, "" + msg);
        }
    }

    private static void debug(String tag, byte[] msg) {
        if (isEnabled() && msg != null) {
            Log.d(tag, new String(msg));
        }
    }

    private static void debug(String tag, int msg) {
        if (isEnabled()) {
            Log.d(tag, "" + msg);
        }
    }

    private static void warn(String tag, CharSequence msg) {
        if (isEnabled() && msg != null) {
            Log.w(tag, msg.toString());
        }
    }

    private static void warn(String tag, Character msg) {
        if (isEnabled() && msg != null) {
            Log.w(tag, msg.toString());
        }
    }

    private static void warn(String tag, boolean msg) {
        if (isEnabled()) {
            Log.w(tag, "" + msg);
        }
    }

    private static void warn(String tag, char msg) {
        if (isEnabled()) {
            Log.w(tag, "" + msg);
        }
    }

    private static void warn(String tag, byte[] msg) {
        if (isEnabled() && msg != null) {
            Log.w(tag, new String(msg));
        }
    }

    private static void warn(String tag, int msg) {
        if (isEnabled()) {
            Log.w(tag, "" + msg);
        }
    }

    private static void error(String tag, Character msg) {
        if (isEnabled() && msg != null) {
            Log.e(tag, msg.toString());
        }
    }

    public static void error(String tag, CharSequence msg) {
        if (isEnabled() && msg != null) {
            Log.e(tag, msg.toString());
        }
    }

    private static void error(String tag, boolean msg) {
        if (isEnabled()) {
            Log.e(tag, "" + msg);
        }
    }

    private static void error(String tag, char msg) {
        if (isEnabled()) {
            Log.e(tag, "" + msg);
        }
    }

    private static void error(String tag, byte[] msg) {
        if (isEnabled() && msg != null) {
            Log.e(tag, new String(msg));
        }
    }

    public static void error(String tag, int msg) {
        if (isEnabled()) {
            Log.e(tag, "" + msg);
        }
    }

    /**
     * Passes the throwable to Log.e so that its stack trace is written along with the message.
     */
    public static void error(String tag, String msg, Throwable tr) {
        if (isEnabled()) {
            Log.e(tag, msg, tr);
        }
    }
}
