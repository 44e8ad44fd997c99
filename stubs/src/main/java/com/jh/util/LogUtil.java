// Stand-in for the maker's log helper: Android's Log.
package com.jh.util;

import android.util.Log;

public class LogUtil {

	public static void println(String message) {
		Log.i("LogUtil", String.valueOf(message));
	}
}
