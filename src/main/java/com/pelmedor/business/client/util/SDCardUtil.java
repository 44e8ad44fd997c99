/*
 * Holds the avatar folder path under external storage and creates a given directory, with any
 * missing parents, only when it is absent.
 */
package com.pelmedor.business.client.util;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储目录
 */
public class SDCardUtil {

	public static final String AVATAR_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/btp/avatar/";

	public static void mkDir(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
}
