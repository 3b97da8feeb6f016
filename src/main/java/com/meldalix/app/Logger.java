/*
 * Thin wrappers over android.util.Log that tag every message BlocksLog, so the app's logs can be
 * filtered by a single tag.
 */
package com.meldalix.app;

import android.util.Log;

public class Logger {
	
	private static final String TAG = "BlocksLog";
	
	public static void debug(String message) {
		Log.d(TAG, message);
	}
	
	public static void info(String message) {
		Log.i(TAG, message);
	}
	
	public static void warn(String message) {
		Log.w(TAG, message);
	}
	
	public static void error(String message) {
		Log.e(TAG, message);
	}
	
	public static void logException(String errorMessage, Exception e) {
		Log.e(TAG, errorMessage, e);
	}
	
}
