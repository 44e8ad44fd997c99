// Stand-in for the maker's common helper: the face (theme) index, saved in the app's preferences for the next launch.
package com.jh.common.app.util;

import android.content.Context;

public class CommonUtils {

	private static final String PREFS = "CommonUtils";

	/** The running session keeps its face; the saved one applies from the next launch. */
	public static void setThemeIndex(int index) {
	}

	/** The saved face index, 0 when none was saved. */
	public static int getThemeIndex(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("themeIndex", 0);
	}

	public static void saveThemeIndex(Context context, short index) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("themeIndex", index).commit();
	}
}
