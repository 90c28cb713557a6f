package com.welrefen.hongbaoshuo.app.util;

import android.util.Log;

import com.welrefen.hongbaoshuo.app.DebugFlags;

/**
 * Debug and info logs are written only in debug builds (DebugFlags.DEBUG); some callers log user
 * data. Errors are always written.
 */
public final class LogUtils {

	private static final String TAG = "HongBaoJun";

	public static void log(String tag, String msg) {
		if (DebugFlags.DEBUG) Log.d(tag, msg);
	}

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void info(String tag, String msg) {
		if (DebugFlags.DEBUG) Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
