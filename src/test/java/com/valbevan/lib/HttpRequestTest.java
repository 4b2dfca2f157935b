/*
 * Tests the com.valbevan.lib HTTP and HTTPS request services against local JDK servers on
 * 127.0.0.1. startServer opens a plain server and an HTTPS server, both routed to handle, and
 * records their base URLs. Each test builds a request subclass that supplies the URL and processes
 * the response, then compares the callback names collected in events. expect waits until enough
 * events have arrived before comparing, because callbacks can come from other threads or through
 * the main looper. useJdkTls and restoreProviders bracket every test so the HTTPS handshakes use
 * JDK TLS.
 */
package com.valbevan.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.valbevan.lib.toolsystem.request.BaseReqService;
import com.valbevan.lib.toolsystem.request.callback.CancelCallback;
import com.valbevan.lib.toolsystem.request.callback.CompleteCallback;
import com.valbevan.lib.toolsystem.request.callback.ErrorCallback;
import com.valbevan.lib.toolsystem.request.callback.ProgressChangeCallback;
import com.valbevan.lib.toolsystem.request.callback.StartCallback;
import com.valbevan.lib.toolsystem.request.callback.TimeoutCallback;
import com.valbevan.lib.toolsystem.request.http.HttpDownloadRequestService;
import com.valbevan.lib.toolsystem.request.http.HttpFormRequestService;
import com.valbevan.lib.toolsystem.request.http.HttpGetRequestService;
import com.valbevan.lib.toolsystem.request.http.HttpPostRequestService;
import com.valbevan.lib.toolsystem.request.http.HttpUploadRequestService;
import com.valbevan.lib.toolsystem.request.http.callback.HttpHeaderReceivedCallback;
import com.valbevan.lib.toolsystem.request.https.HttpsDownloadRequestService;
import com.valbevan.lib.toolsystem.request.https.HttpsGetRequestService;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

	private static HttpServer server;
	private static HttpsServer httpsServer;
	private static String base;
	private static String secureBase;
	private Provider robolectricProvider;
	/** 回调按先后收到的事件 */
	private final List<String> events = new CopyOnWriteArrayList<String>();

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and the real port is read back into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", HttpRequestTest::handle);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();

		// https：现做一张给 127.0.0.1 的证书，经 JVM 的信任库设置信任它
		File keystore = new File("target/tmp/loopback.p12");
		// keytool generates the keystore once, and later runs reuse it while the file exists. A
		// nonzero exit from keytool fails the whole class.
		if (!keystore.exists()) {
			keystore.getParentFile().mkdirs();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "loopback", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
					"-validity", "2", "-storetype", "PKCS12", "-keystore", keystore.getPath(),
					"-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
			assertEquals(0, keytool.waitFor());
		}
		// The same PKCS12 file is the client trust store, set through system properties, and the
		// server key store loaded below, so the client trusts the server's self-signed
		// certificate.
		System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		// Null trust managers and a null random source take the defaults, because the server only
		// needs its key.
		ssl.init(kmf.getKeyManagers(), null, null);
		httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
		httpsServer.createContext("/", HttpRequestTest::handle);
		httpsServer.start();
		secureBase = "https://127.0.0.1:" + httpsServer.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
		httpsServer.stop(0);
	}

	/** /echo 回答"方法 请求体"，/file 发 100 KB，/slow 等 3 秒，其他为 404 */
	private static void handle(HttpExchange ex) throws java.io.IOException {
		String path = ex.getRequestURI().getPath();
		// The request body is always read, even for GET, so /echo can return it.
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		byte[] reply;
		int code = 200;
		if (path.equals("/echo")) {
			reply = (ex.getRequestMethod() + " " + body).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("X-Lesson", "c");
		} else if (path.equals("/file")) {
			// The reply is 100 KB of zeros ending in a 7. 100 * 1024 = 102400 is the length the
			// download tests expect both in progress and on disk.
			reply = new byte[100 * 1024];
			reply[reply.length - 1] = 7;
		} else if (path.equals("/slow")) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			reply = "late".getBytes(StandardCharsets.UTF_8);
		} else {
			code = 404;
			reply = new byte[0];
		}
		// For HttpServer, a length of -1 means no body, which the empty 404 reply needs. Otherwise
		// the exact length is sent.
		ex.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}

	/**
	 * 两端都用 JDK 自己的 TLS：Robolectric 放在最前面的安全提供者撑不起 JDK 的 https 服务器，
	 * 所以每个测试期间先把它移开。
	 */
	@Before
	public void useJdkTls() {
		// removeProvider returns nothing, so the provider is fetched first so that it can be put
		// back afterwards.
		robolectricProvider = Security.getProvider("Conscrypt");
		Security.removeProvider("Conscrypt");
	}

	@After
	public void restoreProviders() {
		if (robolectricProvider != null) {
			// It is reinserted at position 1, the front of the list, and only if it was present.
			Security.insertProviderAt(robolectricProvider, 1);
		}
	}

	/**
	 * Each callback only appends its name, so events reads as the order in which the services
	 * called them.
	 */
	private final StartCallback start = req -> events.add("start");
	private final CompleteCallback complete = req -> events.add("complete");
	private final ErrorCallback error = (req, code, message) -> events.add("error");
	private final TimeoutCallback timeout = (req, seconds) -> events.add("timeout");
	private final CancelCallback cancel = req -> events.add("cancel");
	private final ProgressChangeCallback progress = new ProgressChangeCallback() {
		public void onMFReqProgressStart(BaseReqService req, long max) {
			events.add("progress " + max);
		}

		// Intermediate progress is ignored, so expectations list only the start maximum and the
		// end.
		public void onMFReqProgressChanged(BaseReqService req, long length, long total) {
		}

		public void onMFReqProgressFinished(BaseReqService req) {
			events.add("finished");
		}

		public void onMFReqProgressFailed(BaseReqService req) {
			events.add("failed");
		}
	};

	/**
	 * A GET to base plus path that keeps the decoded body in text. It registers start, error,
	 * complete, timeout and cancel, so its tests see the full callback order.
	 */
	private class Get extends HttpGetRequestService {
		final String path;
		String text;

		Get(String path) {
			super(RuntimeEnvironment.getApplication());
			this.path = path;
			setNormalCallback(start, error, complete, timeout, cancel);
		}

		protected String buildHttpUrl() {
			return base + path;
		}

		protected boolean processResponseData(byte[] data) {
			text = new String(data, StandardCharsets.UTF_8);
			return true;
		}
	}

	/**
	 * An exception becomes the returned text, so a failed read shows up in the assertion message
	 * instead of escaping the response handler.
	 */
	private static String body(HttpResponse response) {
		try {
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			return e.toString();
		}
	}

	/** 等到事件数够了，再逐个比较 */
	private void expect(String... expected) throws Exception {
		// The result of the wait is ignored. If too few events arrive, the list comparison fails
		// and shows what did arrive.
		Main.runUntil(() -> events.size() >= expected.length);
		assertEquals(java.util.Arrays.asList(expected), events);
	}

	@Test
	public void getAndPostDeliverBodyHeadersAndCallbacks() throws Exception {
		Get get = new Get("/echo");
		get.setHttpHeaderReceivedCallback(new HttpHeaderReceivedCallback() {
			public void onMFReqHeadersReceived(Header[] headers) {
				for (Header h : headers) {
					if (h.getName().equalsIgnoreCase("X-Lesson")) {
						events.add("header " + h.getValue());
					}
				}
			}
		});
		assertTrue(get.startAsync());
		// The header callback falls between start and complete. GET sends an empty body, so /echo
		// replies "GET " with a trailing space.
		expect("start", "header c", "complete");
		assertEquals("GET ", get.text);
		assertEquals(200, get.getResponseCode());

		events.clear();
		HttpPostRequestService post = new HttpPostRequestService(RuntimeEnvironment.getApplication()) {
			protected String buildHttpUrl() {
				return base + "/echo";
			}

			protected HttpEntity buildPostHttpEntity() {
				try {
					return new StringEntity("考试=1", "UTF-8");
				} catch (Exception e) {
					return null;
				}
			}

			protected boolean processResponseData(byte[] data) {
				events.add(new String(data, StandardCharsets.UTF_8));
				return true;
			}
		};
		// Only complete is registered, so the echoed body and complete are the only events.
		post.setCompleteCallback(complete);
		post.startSync();
		expect("POST 考试=1", "complete");
	}

	@Test
	public void formUploadAndDownloadReportProgress() throws Exception {
		HttpFormRequestService form = new HttpFormRequestService(RuntimeEnvironment.getApplication()) {
			protected String buildHttpUrl() {
				return base + "/echo";
			}

			protected void completeBuildMultipartEntity(MultipartEntity entity) {
				try {
					entity.addPart("subject", new StringBody("vb"));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}

			protected boolean processHttpResponse(HttpResponse response) {
				String text = body(response);
				// The echoed multipart body must contain both the subject part's name and its
				// value. Otherwise the raw body is recorded so the failure message shows it.
				events.add(text.contains("name=\"subject\"") && text.contains("vb") ? "form" : text);
				return true;
			}
		};
		form.startSync();
		expect("form");

		events.clear();
		Context context = RuntimeEnvironment.getApplication();
		File source = new File(context.getCacheDir(), "up.bin");
		try (FileOutputStream out = new FileOutputStream(source)) {
			out.write(new byte[5000]);
		}
		HttpUploadRequestService upload = new HttpUploadRequestService(context) {
			protected String buildHttpUrl() {
				return base + "/echo";
			}

			protected boolean processHttpResponse(HttpResponse response) {
				events.add("echoed " + body(response).length());
				return true;
			}
		};
		// Here the file set with setDownloadDataSaveFile is the one uploaded. The 5005 is the
		// echoed method name, a space and the 5000 zero bytes, each of which decodes to one
		// character.
		upload.setDownloadDataSaveFile(source);
		upload.setProgressChangeCallback(progress);
		upload.startSync();
		// startSync：响应在本线程处理，进度回调经主线程的消息循环到达
		expect("echoed 5005", "progress 5000", "finished");

		events.clear();
		File target = new File(context.getCacheDir(), "down.bin");
		HttpDownloadRequestService download = new HttpDownloadRequestService(context) {
			protected String buildHttpUrl() {
				return base + "/file";
			}
		};
		download.setDownloadDataSaveFile(target);
		download.setProgressChangeCallback(progress);
		download.setCompleteCallback(complete);
		download.startAsync();
		// The download reports the full 102400 of the /file reply as its maximum, and complete
		// comes after finished.
		expect("progress 102400", "finished", "complete");
		assertTrue(download.isDownloadSuccess());
		assertEquals(102400, target.length());
	}

	@Test
	public void httpsGetAndDownload() throws Exception {
		HttpsGetRequestService get = new HttpsGetRequestService(RuntimeEnvironment.getApplication()) {
			protected String buildHttpUrl() {
				return secureBase + "/echo";
			}

			protected boolean processResponseData(byte[] data) {
				events.add(new String(data, StandardCharsets.UTF_8));
				return true;
			}
		};
		get.setCompleteCallback(complete);
		// The error callback records the message, so a TLS failure shows its reason in the
		// assertion output.
		get.setErrorCallback((req, code, message) -> events.add("error " + message));
		get.startAsync();
		expect("GET ", "complete");

		events.clear();
		File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "secure.bin");
		HttpsDownloadRequestService download = new HttpsDownloadRequestService(RuntimeEnvironment.getApplication()) {
			protected String buildHttpUrl() {
				return secureBase + "/file";
			}
		};
		download.setDownloadDataSaveFile(target);
		download.setProgressChangeCallback(progress);
		download.startAsync();
		expect("progress 102400", "finished");
		// In this HTTPS test, success is awaited separately after the progress events.
		assertTrue(Main.runUntil(download::isDownloadSuccess));
		assertEquals(102400, target.length());
	}

	@Test
	public void refusedConnectionIsAnErrorAndSlowPageTimesOut() throws Exception {
		Get missing = new Get("/missing");
		missing.startAsync();
		// A 404 is not treated as an error: the service calls complete and exposes the code
		// through getResponseCode.
		expect("start", "complete");
		assertEquals(404, missing.getResponseCode());

		events.clear();
		Get refused = new Get("/echo") {
			protected String buildHttpUrl() {
				// Port 1 on loopback is expected to have no listener, so the connection fails and
				// error is the only event after start.
				return "http://127.0.0.1:1/echo";
			}
		};
		refused.startAsync();
		expect("start", "error");

		events.clear();
		Get slow = new Get("/slow");
		// setTimeout(1) is shorter than the 3000 ms sleep in /slow, so timeout fires and cancel
		// follows it.
		slow.setTimeout(1);
		slow.startAsync();
		expect("start", "timeout", "cancel");
		// 超时之后才到的回答不会到达任何回调
		Thread.sleep(2500);
		// After the 2500 ms sleep, Main.runUntil is driven once so any callback posted for the
		// late reply gets a chance to run before the list is checked again.
		Main.runUntil(() -> true);
		assertEquals("[start, timeout, cancel]", events.toString());
	}
}
