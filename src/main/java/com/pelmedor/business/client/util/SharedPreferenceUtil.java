/*
 * Wraps one preferences file, chosen by name and mode at construction, and reads or writes string
 * values in it by key.
 */
package com.pelmedor.business.client.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写指定偏好文件中的字符串
 */
public class SharedPreferenceUtil {

	private SharedPreferences preferences;

	public SharedPreferenceUtil(Context context, String fileName, int mode) {
		preferences = context.getSharedPreferences(fileName, mode);
	}

	public String loadStringKey(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void saveStringKey(String key, String value) {
		// commit() blocks until the write finishes, so the value is stored when this returns.
		preferences.edit().putString(key, value).commit();
	}
}
