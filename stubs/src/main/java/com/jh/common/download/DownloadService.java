// Stand-in for the maker's download service: HTTP GET of a URL into a file on a worker thread, outcome to the listener on the main thread.
package com.jh.common.download;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

public class DownloadService {

	private static final DownloadService instance = new DownloadService();

	public static DownloadService getInstance() {
		return instance;
	}

	public void executeDownloadTask(final String url, final String saveLocation, final DownloadListener listener) {
		ConcurrenceExcutor.getInstance().appendTask(new BaseTask() {
			private long size;
			private Exception error;

			@Override
			public void doTask() throws JHException {
				try {
					size = download(url, new File(saveLocation));
				} catch (Exception e) {
					error = e;
					throw new JHException(e.getMessage());
				}
			}

			@Override
			public void success() {
				listener.setDownAllSize(size);
				listener.setDownloadedSize(size);
				listener.success(url, saveLocation);
			}

			@Override
			public void fail(String errorMessage) {
				super.fail(errorMessage);
				listener.failed(url, error);
			}
		});
	}

	/** GETs url into file through a temporary file, so a broken download leaves no partial file; returns the size. */
	public static long download(String url, File file) throws IOException {
		HttpURLConnection connection = JHHttpClient.open(url);
		try {
			int code = connection.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			file.getParentFile().mkdirs();
			File part = new File(file.getPath() + ".part");
			FileOutputStream out = new FileOutputStream(part);
			try {
				JHHttpClient.copy(connection.getInputStream(), out);
			} finally {
				out.close();
			}
			if (!part.renameTo(file)) {
				throw new IOException("cannot write " + file);
			}
			return file.length();
		} finally {
			connection.disconnect();
		}
	}
}
