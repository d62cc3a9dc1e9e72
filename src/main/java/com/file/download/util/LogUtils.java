/*
 * Logs the string form of any object at info level under the download tag.
 */
package com.file.download.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "download";

	public static void info(Object message) {
		Log.i(TAG, String.valueOf(message));
	}
}
