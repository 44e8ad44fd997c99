// Stand-in for the maker's file cache: one file per URL (named by the URL's MD5) in a folder per kind under the app's cache folder.
package com.jh.common.cache;

import android.content.Context;

import com.jh.common.app.application.AppSystem;
import com.jh.common.app.util.Md5Util;

import java.io.File;
import java.util.Locale;

public class FileCache {

	public enum FileEnum {
		IMAGE
	}

	private final Context context;

	public FileCache() {
		this(AppSystem.getInstance().getContext());
	}

	private FileCache(Context context) {
		this.context = context;
	}

	public static FileCache getInstance(Context context) {
		return new FileCache(context);
	}

	/** Where the file for url is kept (its folder exists); null for a null url. */
	public String getLocalFileAbsoluteName(String url, FileEnum kind) {
		if (url == null) {
			return null;
		}
		File folder = new File(context.getCacheDir(), kind.name().toLowerCase(Locale.US));
		folder.mkdirs();
		return new File(folder, Md5Util.toMD5(url)).getAbsolutePath();
	}
}
