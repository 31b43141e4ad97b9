/*
 * Sends debug, info, warning and error messages to android.util.Log, but only while
 * SkynetConfig.DEBUG_VERSION is true; when it is false, every level overload returns before doing
 * any work. Each overload turns its argument into text, logs it at its level, then passes the tag,
 * two spaces and the same text to writeLogToSD. Overloads exist per argument type so callers can
 * pass values without converting them first, and null object arguments are dropped without
 * logging.
 */
package com.zalrivio.lib.utils;

import android.util.Log;

import com.zalrivio.lib.config.SkynetConfig;
import com.zalrivio.lib.internal.ConfigProvider;

public final class LogUtil implements ConfigProvider {
	/**
	 * The private constructor keeps the class static-only.
	 */
	private LogUtil() {
	}

	public static void i(String tag, CharSequence info) {
		if (!SkynetConfig.DEBUG_VERSION || info == null) {
			return;
		}
		// Log needs a String, so toString is called; the text passed on below is built by
		// concatenation, e.g. i("Net", "ok") gives "Net  ok".
		Log.i(tag, info.toString());
		writeLogToSD(tag + "  " + info);
	}

	public static void i(String tag, Character character) {
		if (!SkynetConfig.DEBUG_VERSION || character == null) {
			return;
		}
		Log.i(tag, character.toString());
		writeLogToSD(tag + "  " + character);
	}

	public static void i(String tag, boolean bool) {
		if (!SkynetConfig.DEBUG_VERSION) {
			return;
		}
		// Prepending "" turns the primitive into "true" or "false", because Log accepts only
		// strings.
		Log.i(tag, "" + bool);
		writeLogToSD(tag + "  " + bool);
	}

	public static void i(String tag, char c) {
		if (!SkynetConfig.DEBUG_VERSION) {
			return;
		}
		// A char argument picks this overload and logs one character; an int picks the int
		// overload and logs decimal digits, e.g. 65 gives "65", not "A".
		Log.i(tag, "" + c);
		writeLogToSD(tag + "  " + c);
	}

	public static void i(String tag, byte[] b) {
		if (!SkynetConfig.DEBUG_VERSION || b == null) {
			return;
		}
		// new String(b) decodes the bytes with the platform default charset, and the array is
		// decoded again for the second destination.
		Log.i(tag, new String(b));
		writeLogToSD(tag + "  " + new String(b));
	}

	public static void i(String tag, int c) {
		if (!SkynetConfig.DEBUG_VERSION) {
			return;
		}
		Log.i(tag, "" + c);
		writeLogToSD(tag + "  " + c);
	}

	public static void d(String tag, CharSequence info) {
		if (!SkynetConfig.DEBUG_VERSION || info == null) {
			return;
		}
		Log.d(tag, info.toString());
		writeLogToSD(tag + "  " + info.toString());
	}

	public static void d(String tag, Character character) {
		if (!SkynetConfig.DEBUG_VERSION || character == null) {
			return;
		}
		Log.d(tag, character.toString());
		writeLogToSD(tag + "  " + character.toString());
	}

	public static void d(String tag, boolean bool) {
		if (!SkynetConfig.DEBUG_VERSION) {
			return;
		}
		Log.d(tag, "" + bool);
		writeLogToSD(tag + "  " + bool);
	}

	public static void d(String tag, char c) {
		if (!SkynetConfig.DEBUG_VERSION) {
			return;
		}
		Log.d(tag, "" + c);
		writeLogToSD(tag + "  " + c);
	}

	public static void d(String tag, byte[] b) {
		if (!SkynetConfig.DEBUG_VERSION || b == null) {
			return;
		}
		Log.d(tag, new String(b));
		writeLogToSD(tag + "  " + new String(b));
	}

	public static void d(String tag, int c) {
		if (!SkynetConfig.DEBUG_VERSION) {
			return;
		}
		Log.d(tag, "" + c);
		writeLogToSD(tag + "  " + c);
	}

	public static void w(String tag, CharSequence info) {
		if (!SkynetConfig.DEBUG_VERSION || info == null) {
			return;
		}
		Log.w(tag, info.toString());
		writeLogToSD(tag + "  " + info.toString());
	}

	public static void w(String tag, Character character) {
		// Same guard as the other overloads in positive form: the message goes out only when debug
		// is on and the argument is non-null.
		if (SkynetConfig.DEBUG_VERSION && character != null) {
			Log.w(tag, character.toString());
			writeLogToSD(tag + "  " + character.toString());
		}
	}

	public static void w(String tag, boolean bool) {
		if (!SkynetConfig.DEBUG_VERSION) {
			return;
		}
		Log.w(tag, "" + bool);
		writeLogToSD(tag + "  " + bool);
	}

	public static void w(String tag, char c) {
		if (!SkynetConfig.DEBUG_VERSION) {
			return;
		}
		Log.w(tag, "" + c);
		writeLogToSD(tag + "  " + c);
	}

	public static void w(String tag, byte[] b) {
		if (!SkynetConfig.DEBUG_VERSION || b == null) {
			return;
		}
		Log.w(tag, new String(b));
		writeLogToSD(tag + "  " + new String(b));
	}

	public static void w(String tag, int c) {
		if (!SkynetConfig.DEBUG_VERSION) {
			return;
		}
		Log.w(tag, "" + c);
		writeLogToSD(tag + "  " + c);
	}

	public static void e(String tag, Character character) {
		if (SkynetConfig.DEBUG_VERSION && character != null) {
			Log.e(tag, character.toString());
			writeLogToSD(tag + "  " + character.toString());
		}
	}

	public static void e(String tag, CharSequence info) {
		if (SkynetConfig.DEBUG_VERSION && info != null) {
			Log.e(tag, info.toString());
			writeLogToSD(tag + "  " + info.toString());
		}
	}

	public static void e(String tag, boolean bool) {
		if (!SkynetConfig.DEBUG_VERSION) {
			return;
		}
		Log.e(tag, "" + bool);
		writeLogToSD(tag + "  " + bool);
	}

	public static void e(String tag, char c) {
		if (!SkynetConfig.DEBUG_VERSION) {
			return;
		}
		Log.e(tag, "" + c);
		writeLogToSD(tag + "  " + c);
	}

	public static void e(String tag, byte[] b) {
		if (!SkynetConfig.DEBUG_VERSION || b == null) {
			return;
		}
		Log.e(tag, new String(b));
		writeLogToSD(tag + "  " + new String(b));
	}

	public static void e(String tag, int c) {
		if (!SkynetConfig.DEBUG_VERSION) {
			return;
		}
		Log.e(tag, "" + c);
		writeLogToSD(tag + "  " + c);
	}

	/**
	 * This is the only overload that hands a Throwable to Log, so the stack trace reaches logcat,
	 * while the second destination gets only tr's toString text; a null tr is not checked and
	 * appears as "null".
	 */
	public static void e(String tag, String info, Throwable tr) {
		if (!SkynetConfig.DEBUG_VERSION || info == null) {
			return;
		}
		Log.e(tag, info, tr);
		writeLogToSD(tag + "  " + info + "  " + tr);
	}

	public static void writeLogToSD(String info) {
	}

}
