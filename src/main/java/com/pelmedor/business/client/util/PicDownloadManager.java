/*
 * Decodes local images scaled down toward a target size given at construction. Also checks whether
 * a cached file exists and is non-empty, and shows profile images with a default fallback.
 */
package com.pelmedor.business.client.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jh.common.image.ImageLoader;
import com.pelmedor.business.client.activity.R;

import java.io.File;

/**
 * 本地图片缩略图与头像加载
 */
public class PicDownloadManager {

	private int width;
	private int height;

	public PicDownloadManager(Context context, Object unused1, Object unused2, int width, int height) {
		// Sizes below 1 become 1, so the sampling loop always ends.
		this.width = Math.max(width, 1);
		this.height = Math.max(height, 1);
	}

	/**
	 * 按尺寸缩小读取本地图片；读取失败返回null
	 */
	public Bitmap getPicFromFileLocationAndReturn(String localPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(localPath, options);
		int sample = 1;
		// Doubles the power-of-two sample while halving once more still leaves both sides at least
		// the target size. Example: a 4000x3000 image with a 500x500 target gets 4 and decodes at
		// 1000x750.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(localPath, options);
	}

	public static boolean hasPicInCache(String path) {
		File file = new File(path);
		return file.isFile() && file.length() > 0;
	}

	/**
	 * 显示头像；没有地址时显示默认头像
	 */
	public static void setProfile(Context context, ImageView imageView, String url) {
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(R.drawable.user_my);
		} else {
			ImageLoader.load(context, imageView, url, R.drawable.user_my);
		}
	}
}
