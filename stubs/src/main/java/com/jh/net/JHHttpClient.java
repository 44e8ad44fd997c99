// Stand-in for the maker's HTTP client: JSON text POSTed with java.net.HttpURLConnection; hosts named under MappedHosts in the settings go to the BTPAddress host.
package com.jh.net;

import com.jh.common.app.application.AppSystem;
import com.jh.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JHHttpClient {

	private static int globalRetryTimes = 0;
	private static int globalConnectTimeout = 15000;
	private static int globalReadTimeout = 15000;

	private int connectTimeout = globalConnectTimeout;
	private int readTimeout = globalReadTimeout;

	public static void setGlobalRetryTimes(int times) {
		globalRetryTimes = times;
	}

	public static void setGlobalConnectTimeout(int millis) {
		globalConnectTimeout = millis;
	}

	public static void setGlobalReadTimeout(int millis) {
		globalReadTimeout = millis;
	}

	public void setConnectTimeout(int millis) {
		connectTimeout = millis;
	}

	public void setReadTimeout(int millis) {
		readTimeout = millis;
	}

	/** POSTs body (JSON text, UTF-8) to url and returns the reply text; null when the server answers an error or every try fails. */
	public String request(String url, String body) {
		for (int i = 0; i <= globalRetryTimes; i++) {
			try {
				return send(url, body);
			} catch (IOException e) {
				LogUtil.println("request " + url + " failed: " + e);
			}
		}
		return null;
	}

	private String send(String url, String body) throws IOException {
		HttpURLConnection connection = open(url);
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		try {
			if (body != null) {
				byte[] bytes = body.getBytes("UTF-8");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				connection.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = connection.getOutputStream();
				out.write(bytes);
				out.close();
			}
			if (connection.getResponseCode() / 100 != 2) {
				return null;
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			copy(connection.getInputStream(), reply);
			return reply.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * A connection to url with the global timeouts: a mapped host goes to the BTPAddress host and port, and repeated '/' in
	 * the path are collapsed (the code joins addresses and paths both with and without a slash).
	 */
	public static HttpURLConnection open(String url) throws IOException {
		URL target = new URL(url);
		String host = target.getHost();
		int port = target.getPort();
		String mapped = AppSystem.getInstance().getSetting("MappedHosts");
		if (mapped != null) {
			for (String name : mapped.split(",")) {
				if (name.trim().equalsIgnoreCase(host)) {
					URL base = new URL(AppSystem.getInstance().getSetting("BTPAddress"));
					host = base.getHost();
					port = base.getPort();
					break;
				}
			}
		}
		String file = target.getPath().replaceAll("/{2,}", "/");
		if (target.getQuery() != null) {
			file += "?" + target.getQuery();
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(target.getProtocol(), host, port, file).openConnection();
		connection.setConnectTimeout(globalConnectTimeout);
		connection.setReadTimeout(globalReadTimeout);
		return connection;
	}

	/** Copies in to out and closes in; returns the number of bytes. */
	public static long copy(InputStream in, OutputStream out) throws IOException {
		long total = 0;
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				total += n;
			}
		} finally {
			in.close();
		}
		return total;
	}
}
