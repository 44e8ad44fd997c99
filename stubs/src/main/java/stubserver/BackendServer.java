// Replacement of the app's backend for local runs and tests: a small HTTP server (the JDK's com.sun.net.httpserver)
// on 127.0.0.1 at the port of BTPAddress in src/main/assets/settings.properties. The shop state and the actions are in Shop.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
	private static HttpServer server;
	private static ExecutorService pool;
	private static Shop shop;

	private BackendServer() {
	}

	/** Runs the server until the process ends. */
	public static void main(String[] args) throws InterruptedException {
		System.out.println("stubserver listening at " + start());
		Thread.currentThread().join();
	}

	/** Starts the server unless it runs already; returns its base URL (BTPAddress, ending in '/'). */
	public static synchronized String start() {
		if (server != null) {
			return shop.base;
		}
		Shop s = shop();
		// A test host may load this class more than once in one JVM (one copy per sandbox): the copy started last serves.
		Object earlier = System.getProperties().get(BackendServer.class.getName());
		if (earlier instanceof HttpServer) {
			((HttpServer) earlier).stop(0);
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(s.base).getPort()), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", BackendServer::handle);
		server.start();
		System.getProperties().put(BackendServer.class.getName(), server);
		return s.base;
	}

	/** Stops the server; the next start() begins again from the seed. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			pool.shutdownNow();
			server = null;
			System.getProperties().remove(BackendServer.class.getName());
		}
		shop = null;
	}

	/** Base URL of the server (BTPAddress). */
	public static synchronized String baseUrl() {
		return shop().base;
	}

	/** For tests: puts the state back to the seed, billing unpaid again. */
	public static synchronized void reset() {
		shop = new Shop(settings());
	}

	/** For tests only: the gold balance every user has (1 yuan = 1000 gold). It is 0 otherwise. */
	public static synchronized void setGoldBalance(long gold) {
		shop().gold = gold;
	}

	/** For tests only: Alipay settings that GetAlipayInfo answers and that let Alipay pay; null values offer no payment (the default). */
	public static synchronized void setAlipayInfo(String partnerId, String seller, String publicKey, String privateKey) {
		shop().alipay = new String[] { partnerId, seller, publicKey, privateKey };
	}

	private static synchronized Shop shop() {
		if (shop == null) {
			shop = new Shop(settings());
		}
		return shop;
	}

	static Properties settings() {
		String name = System.getProperty("stubserver.settings");
		File file = name == null ? null : new File(name);
		for (File dir = new File("").getAbsoluteFile(); file == null && dir != null; dir = dir.getParentFile()) {
			File candidate = new File(dir, "src/main/assets/settings.properties");
			if (candidate.isFile()) {
				file = candidate;
			}
		}
		if (file == null) {
			throw new IllegalStateException("src/main/assets/settings.properties not found");
		}
		Properties props = new Properties();
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			props.load(reader);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return props;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
			Map<String, String> query = new HashMap<>();
			String raw = ex.getRequestURI().getRawQuery();
			if (raw != null) {
				for (String kv : raw.split("&")) {
					int i = kv.indexOf('=');
					if (i > 0) {
						query.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
					}
				}
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			Shop s = shop();
			Object reply;
			synchronized (s) {
				reply = s.route(path, query, body, ex.getRequestHeaders().getFirst("Content-Type"));
			}
			if (reply == null) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (reply instanceof byte[]) {
				String lowerPath = path.toLowerCase();
				send(ex, 200, lowerPath.endsWith(".png") ? "image/png"
						: lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream",
						(byte[]) reply);
			} else {
				String text = reply.toString();
				send(ex, 200, reply instanceof String ? (text.startsWith("<") ? "text/html" : "text/plain") + "; charset=utf-8"
						: "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
