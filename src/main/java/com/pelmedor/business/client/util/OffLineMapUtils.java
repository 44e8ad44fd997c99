/*
 * Builds the offline map directory amapsdk/offlineMap under external storage, creating each level
 * when it is absent, and returns its path ending in "/". When storage is not mounted, it returns
 * an empty string.
 */
package com.pelmedor.business.client.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 离线地图存储路径， 必须以/结尾
 */
public class OffLineMapUtils {
	public static String getSdCacheDir(Context context) {
		String dir = "";
		if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
			File fExternalStorageDirectory = Environment
					.getExternalStorageDirectory();
			File autonaviDir = new File(fExternalStorageDirectory, "amapsdk");
			if (!autonaviDir.exists()) {
				// mkdir makes one level only, so the parent is made before offlineMap.
				autonaviDir.mkdir();
			}
			File minimapDir = new File(autonaviDir, "offlineMap");
			if (!minimapDir.exists()) {
				minimapDir.mkdir();
			}

			dir = minimapDir.toString() + "/";
		}
		return dir;
	}
}
