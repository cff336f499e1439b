package com.melvedex.util;

import android.util.Log;

import com.velvero.exceedings.everyonematters.BuildConfig;

/**
 * Log wrapper: messages are written only in debug builds.
 */
public class AppLog {

	public static void v(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			// String.valueOf logs a null message as the text "null" instead of passing null to
			// Log.
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
