/*
 * Static wrappers around android.util.Log that print only when SDKConfig.DEBUG_VERSION is true.
 * For each level (i, d, w, e) there are overloads for text, boxed and primitive chars, booleans,
 * ints and byte arrays. Null text or object arguments are skipped without logging. In debug
 * builds, a static initializer runs once when the class is first used. It makes sure a track.log
 * file exists under the SD card root and starts it afresh once it passes 100 KB.
 */
package com.calbedex.v2.utils;

import android.util.Log;

import com.calbedex.v2.config.SDKConfig;

import java.io.File;
import java.io.IOException;

public final class LogUtil {

	static {
		// An IOException is ignored, e.g. when the v3 folder is missing and createNewFile fails;
		// logging through Log is unaffected.
		try {
			if (SDKConfig.DEBUG_VERSION){
				File logFile = new File(SDKConfig.SDCARD_ROOT_DIR + "/v3/track.log");
				if (!logFile.exists()) {
					logFile.createNewFile();
				} else if (logFile.length() > 102400L) {
					logFile.delete();
					logFile.createNewFile();
				}
			}
		} catch (IOException e) {

		}
	}

	private LogUtil() {
	}

	public static void i(String tag, CharSequence text) {
		if (SDKConfig.DEBUG_VERSION) {
			if (text != null) {
				Log.i(tag, text.toString());
			}
		}
	}

	public static void i(String tag, Character text) {
		if (SDKConfig.DEBUG_VERSION) {
			if (text != null) {
				Log.i(tag, text.toString());
			}
		}
	}

	public static void i(String tag, boolean b) {
		if (SDKConfig.DEBUG_VERSION) {
			// Primitives are turned into text by concatenating with "", so true logs as "true" and
			// 5 as "5".
			Log.i(tag, "" + b);
		}
	}

	public static void i(String tag, char c) {
		if (SDKConfig.DEBUG_VERSION) {
			Log.i(tag, "" + c);
		}
	}

	public static void i(String tag, byte[] text) {
		if (SDKConfig.DEBUG_VERSION) {
			if (text != null) {
				// Bytes are decoded with the platform default charset.
				Log.i(tag, new String(text));
			}
		}
	}

	public static void i(String tag, int n) {
		if (SDKConfig.DEBUG_VERSION) {
			Log.i(tag, "" + n);
		}
	}

	public static void d(String tag, CharSequence text) {
		if (SDKConfig.DEBUG_VERSION) {
			if (text != null) {
				Log.d(tag, text.toString());
			}
		}
	}

	public static void d(String tag, Character text) {
		if (SDKConfig.DEBUG_VERSION) {
			if (text != null) {
				Log.d(tag, text.toString());
			}
		}
	}

	public static void d(String tag, boolean b) {
		if (SDKConfig.DEBUG_VERSION) {
			Log.d(tag, "" + b);
		}
	}

	public static void d(String tag, char c) {
		if (SDKConfig.DEBUG_VERSION) {
			Log.d(tag, "" + c);
		}
	}

	public static void d(String tag, byte[] text) {
		if (SDKConfig.DEBUG_VERSION) {
			if (text != null) {
				Log.d(tag, new String(text));
			}
		}
	}

	public static void d(String tag, int n) {
		if (SDKConfig.DEBUG_VERSION) {
			Log.d(tag, "" + n);
		}
	}

	public static void w(String tag, CharSequence text) {
		if (SDKConfig.DEBUG_VERSION) {
			if (text != null) {
				Log.w(tag, text.toString());
			}
		}
	}

	public static void w(String tag, Character text) {
		if (SDKConfig.DEBUG_VERSION) {
			if (text != null) {
				Log.w(tag, text.toString());
			}
		}
	}

	public static void w(String tag, boolean b) {
		if (SDKConfig.DEBUG_VERSION) {
			Log.w(tag, "" + b);
		}
	}

	public static void w(String tag, char c) {
		if (SDKConfig.DEBUG_VERSION) {
			Log.w(tag, "" + c);
		}
	}

	public static void w(String tag, byte[] text) {
		if (SDKConfig.DEBUG_VERSION) {
			if (text != null) {
				Log.w(tag, new String(text));
			}
		}
	}

	public static void w(String tag, int n) {
		if (SDKConfig.DEBUG_VERSION) {
			Log.w(tag, "" + n);
		}
	}

	public static void e(String tag, Character text) {
		if (SDKConfig.DEBUG_VERSION) {
			if (text != null) {
				Log.e(tag, text.toString());
			}
		}
	}

	public static void e(String tag, CharSequence text) {
		if (SDKConfig.DEBUG_VERSION) {
			if (text != null) {
				Log.e(tag, text.toString());
			}
		}
	}

	public static void e(String tag, boolean b) {
		if (SDKConfig.DEBUG_VERSION) {
			Log.e(tag, "" + b);
		}
	}

	public static void e(String tag, char c) {
		if (SDKConfig.DEBUG_VERSION) {
			Log.e(tag, "" + c);
		}
	}

	public static void e(String tag, byte[] text) {
		if (SDKConfig.DEBUG_VERSION) {
			if (text != null) {
				Log.e(tag, new String(text));
			}
		}
	}

	public static void e(String tag, int n) {
		if (SDKConfig.DEBUG_VERSION) {
			Log.e(tag, "" + n);
		}
	}

	public static void e(String tag, String text, Throwable tr) {
		if (SDKConfig.DEBUG_VERSION) {
			// Nothing is logged when text is null, even if tr is not null.
			if (text != null) {
				Log.e(tag, text, tr);
			}
		}
	}
}
