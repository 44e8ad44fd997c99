// Stand-in for the maker's upload service: POSTs a file's bytes to the UploadAddress of the settings (?fileName=..); the reply text is the file's URL.
package com.jh.common.upload;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

public class UpLoadService {

	private static final UpLoadService instance = new UpLoadService();

	public static UpLoadService getInstance() {
		return instance;
	}

	public void executeAdvanceTask(final String filePath, final String fileName, final UploadListener listener) {
		ConcurrenceExcutor.getInstance().appendTask(new BaseTask() {
			private long size;
			private String url;
			private Exception error;

			@Override
			public void doTask() throws JHException {
				try {
					File file = new File(filePath);
					size = file.length();
					url = upload(file, fileName);
				} catch (Exception e) {
					error = e;
					throw new JHException(e.getMessage());
				}
			}

			@Override
			public void success() {
				listener.setUpAllSize(size);
				listener.setUploadedSize(size);
				listener.success(filePath, url);
			}

			@Override
			public void fail(String errorMessage) {
				super.fail(errorMessage);
				listener.failed(filePath, error);
			}
		});
	}

	private static String upload(File file, String fileName) throws IOException {
		String address = AddressConfig.getInstance().getAddress("UploadAddress") + "?fileName="
				+ URLEncoder.encode(fileName, "UTF-8");
		HttpURLConnection connection = JHHttpClient.open(address);
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setFixedLengthStreamingMode(file.length());
			OutputStream out = connection.getOutputStream();
			try {
				JHHttpClient.copy(new FileInputStream(file), out);
			} finally {
				out.close();
			}
			int code = connection.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " for " + address);
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			JHHttpClient.copy(connection.getInputStream(), reply);
			String url = reply.toString("UTF-8").trim();
			if (url.length() == 0) {
				throw new IOException("no URL in the reply of " + address);
			}
			return url;
		} finally {
			connection.disconnect();
		}
	}
}
