// Stand-in for the maker's image loader: placeholder first, then the picture fetched over HTTP (kept in FileCache) and decoded on a worker thread, set on the main thread.
package com.jh.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.app.util.ImageFactory;
import com.jh.common.cache.FileCache;
import com.jh.common.download.DownloadService;
import com.jh.common.hardware.HardwareInfo;
import com.jh.exception.JHException;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {

	private static final ConcurrenceExcutor excutor = new ConcurrenceExcutor(3);
	/** The URL each view shows last (main thread only), so a recycled view keeps only its newest picture. */
	private static final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static void load(Context context, ImageView view, String url, int placeholderRes) {
		load(context, view, url, placeholderRes, 0, 0);
	}

	public static void load(Context context, final ImageView view, final String url, int placeholderRes,
			final int width, final int height) {
		wanted.put(view, url);
		final String key = url + "@" + width + "x" + height;
		Bitmap known = url == null ? null : memory.get(key);
		if (known != null) {
			view.setImageBitmap(known);
			return;
		}
		if (placeholderRes != 0) {
			view.setImageResource(placeholderRes);
		}
		if (url == null || !url.startsWith("http")) {
			return;
		}
		final Context appContext = context.getApplicationContext();
		excutor.appendTask(new BaseTask() {
			private Bitmap bitmap;

			@Override
			public void doTask() throws JHException {
				File file = new File(FileCache.getInstance(appContext).getLocalFileAbsoluteName(url, FileCache.FileEnum.IMAGE));
				try {
					if (file.length() == 0) {
						DownloadService.download(url, file);
					}
				} catch (Exception e) {
					throw new JHException(e.getMessage());
				}
				HardwareInfo screen = new HardwareInfo(appContext);
				bitmap = ImageFactory.getFileBitmapNoException(file.getPath(), width > 0 ? width : screen.getScreenWidth(),
						height > 0 ? height : screen.getScreenHeight(), appContext);
				if (bitmap == null) {
					file.delete();
					throw new JHException("cannot decode " + url);
				}
			}

			@Override
			public void success() {
				memory.put(key, bitmap);
				if (url.equals(wanted.get(view))) {
					view.setImageBitmap(bitmap);
				}
			}
		});
	}
}
