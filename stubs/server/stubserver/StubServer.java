/*
 * 替身服务器：应用调用的服务器在哪里都没有，这里用一个监听本机端口的 HTTP 服务器代替。
 * 它经 JVM 的代理设置（http.proxyHost/http.proxyPort）接收请求，所以应用自己的网址和 Host 头原样到达。
 * 它提供：
 *   - 题库：http://www.study-app.example/mobileData/<级别>/<文件>.zip，按请求由 banks/schema.sql 和
 *     banks/<级别>.sql 生成（SQLite 数据库 <文件>/<级别>.db 和 <文件>/img/q1.png，
 *     像压缩工具那样带上目录项）；
 *   - 更新列表（http://update.example/mobile/update.php 和 study-app 的那个）以及它指向的安装包
 *     （http://download.example/mobile/f_wljy.apk）；
 *   - 注册校验（http://www.registration-service.example/CheckRegisterService.asmx/CheckString），
 *     总是拒绝：回答序列号不存在；
 *   - Web 服务 http://service.example/services/<服务>（SOAP，见 WebService）和它列出的试卷文件、图片、链接页；
 *   - 视频课程列表页 http://video.example/list.html（按 VIDEOS 生成的表格，带行数和列数）；
 *   - 试卷预览下载（tj.yun.ftn.qq.com 的文件中转链接，ui.Down 所用）：一级题库的 zip。
 * 其他请求一律回答 404。
 * 工具库 LocationUtil 所用的基站定位服务（http://www.google.com/loc/json）另行接入：那个客户端不理会
 * JVM 的代理设置，所以 stubs/server/hosts 把这个主机名指向 127.0.0.80，startLocationServer() 在那里的
 * 80 端口监听，按自带的小表回答请求中的第一个基站。
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class StubServer {

	/** 每级第一个科目有样例题库 */
	public static final String[][] BANKS = { { "one", "yiji_ms" }, { "two", "erji_ms" },
			{ "three", "sanji_sjk" }, { "four", "siji_wlgcs" } };
	public static final String UPDATE_LIST = "[{\"Title\":\"wljyf\",\"vistion\":\"2\"},{\"Title\":\"yiji_ms\",\"vistion\":\"1\"}]";
	public static final String REFUSAL = "id not exists";
	/** 视频课程：编号、名称（列表读取时去掉空格，所以不带空格）、视频文件名 */
	public static final String[][] VIDEOS = { { "1", "Word基本操作", "word01" }, { "2", "Excel公式与函数", "excel01" } };

	private static final Pattern BANK = Pattern.compile("/mobileData/(one|two|three|four)/(\\w+)\\.zip");

	private static HttpServer server;
	private static HttpServer locationServer;
	/** 国家码、网络码、位置区码、基站号 -> 纬度、经度、城市 */
	private static final Object[][] CELLS = {
			{ 460, 0, 4301, 20811, 39.9087, 116.3975, "北京" },
			{ 460, 1, 6190, 34561, 31.2304, 121.4737, "上海" },
			{ 460, 0, 9349, 12001, 23.1291, 113.2644, "广州" } };
	/** 收到的每个请求，按先后记为"主机路径 请求体"（表单请求体经过 URL 解码） */
	public static final List<String> requests = new CopyOnWriteArrayList<String>();
	private static final Map<String, byte[]> zips = new ConcurrentHashMap<String, byte[]>();

	/**
	 * 只启动一次，每次都把 JVM 的 HTTP 代理指向它（宿主的每种图形模式各有一份本类，各有自己的替身）；返回端口
	 */
	public static synchronized int start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", StubServer::handle);
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server.getAddress().getPort();
	}

	/** 停下替身：代理设置仍指向原端口，请求就像断网一样失败；再调用 start() 时重新启动 */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** 只启动一次基站定位替身，监听 127.0.0.80:80 */
	public static synchronized void startLocationServer() throws IOException {
		if (locationServer == null) {
			locationServer = HttpServer.create(new InetSocketAddress("127.0.0.80", 80), 0);
			locationServer.createContext("/loc/json", StubServer::locate);
			locationServer.start();
		}
	}

	private static void locate(HttpExchange ex) throws IOException {
		try {
			JSONObject tower = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getJSONArray("cell_towers").getJSONObject(0);
			for (Object[] cell : CELLS) {
				if (tower.getInt("mobile_country_code") == (Integer) cell[0] && tower.getInt("mobile_network_code") == (Integer) cell[1]
						&& tower.getInt("location_area_code") == (Integer) cell[2] && tower.getInt("cell_id") == (Integer) cell[3]) {
					JSONObject location = new JSONObject().put("latitude", cell[4]).put("longitude", cell[5])
							.put("accuracy", 500).put("address", new JSONObject().put("country", "中国").put("city", cell[6]));
					reply(ex, 200, "application/json", new JSONObject().put("location", location).toString().getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			reply(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			reply(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "");
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		try {
			String text = new String(body, StandardCharsets.UTF_8);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			requests.add(host + path + " " + (type != null && type.contains("form-urlencoded") ? URLDecoder.decode(text, "UTF-8") : text));
			Matcher bank = BANK.matcher(path);
			String paper = "service.example".equals(host) && path.matches("/papers/paper\\d+\\.xml")
					? WebService.paperXml(Integer.parseInt(path.replaceAll("\\D", ""))) : null;
			if ("www.study-app.example".equals(host) && bank.matches() && hasBank(bank.group(1), bank.group(2))) {
				reply(ex, 200, "application/zip", bankZip(bank.group(1), bank.group(2)));
			} else if (path.endsWith("/update.php")
					&& ("update.example".equals(host) || "www.study-app.example".equals(host))) {
				reply(ex, 200, "application/json", UPDATE_LIST.getBytes(StandardCharsets.UTF_8));
			} else if ("download.example".equals(host) && path.endsWith(".apk")) {
				reply(ex, 200, "application/vnd.android.package-archive", "stand-in package".getBytes(StandardCharsets.UTF_8));
			} else if ("www.registration-service.example".equals(host) && path.endsWith("/CheckString")) {
				String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + REFUSAL + "</string>";
				reply(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
			} else if ("video.example".equals(host) && path.equals("/list.html")) {
				StringBuilder html = new StringBuilder("<html><body><table row=\"" + VIDEOS.length + "\" col=\"2\">");
				for (String[] video : VIDEOS) {
					html.append("<tr><td>").append(video[0]).append("</td><td><a href=\"").append(video[2])
							.append("\" title=\"").append(video[1]).append("\">").append(video[1]).append("</a></td></tr>");
				}
				reply(ex, 200, "text/html; charset=utf-8", html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8));
			} else if ("tj.yun.ftn.qq.com".equals(host) && path.startsWith("/ftn_handler/")) {
				reply(ex, 200, "application/zip", bankZip("one", "yiji_ms"));
			} else if ("service.example".equals(host) && path.endsWith(".png")) {
				reply(ex, 200, "image/png", image());
			} else if ("service.example".equals(host) && path.startsWith("/news/")) {
				reply(ex, 200, "text/html; charset=utf-8", ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
			} else if (paper != null) {
				reply(ex, 200, "text/xml; charset=utf-8", paper.getBytes(StandardCharsets.UTF_8));
			} else if ("service.example".equals(host) && path.startsWith("/services/")) {
				String xml = WebService.answer(path.substring("/services/".length()), body);
				reply(ex, xml.contains("<soap:Fault>") ? 500 : 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
			} else {
				reply(ex, 404, "text/plain", ("no stand-in for " + host + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static boolean hasBank(String level, String file) {
		for (String[] b : BANKS) {
			if (b[0].equals(level) && b[1].equals(file)) {
				return true;
			}
		}
		return false;
	}

	/** 由 banks 中的 SQL 生成 <文件>/<级别>.db，连同题目提到的图片一起压缩 */
	static byte[] bankZip(String level, String file) throws Exception {
		byte[] cached = zips.get(level + file);
		if (cached != null) {
			return cached;
		}
		File db = File.createTempFile("bank", ".db");
		db.delete();
		String sql = new String(Files.readAllBytes(new File("stubs/server/banks/schema.sql").toPath()), StandardCharsets.UTF_8)
				+ new String(Files.readAllBytes(new File("stubs/server/banks/" + level + ".sql").toPath()), StandardCharsets.UTF_8);
		// 驱动要由本类所在的类加载器登记，DriverManager 才给本类用
		Class.forName("org.sqlite.JDBC");
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getPath()); Statement st = c.createStatement()) {
			for (String s : sql.split(";\\s*\n")) {
				if (!s.trim().isEmpty()) {
					st.executeUpdate(s);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry(file + "/"));
			zip.putNextEntry(new ZipEntry(file + "/img/"));
			zip.putNextEntry(new ZipEntry(file + "/" + level + ".db"));
			zip.write(Files.readAllBytes(db.toPath()));
			zip.putNextEntry(new ZipEntry(file + "/img/q1.png"));
			zip.write(image());
			zip.closeEntry();
		}
		db.delete();
		zips.put(level + file, out.toByteArray());
		return out.toByteArray();
	}

	private static byte[] image() throws IOException {
		BufferedImage img = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 60);
		g.setColor(new Color(52, 96, 200));
		g.fillRect(10, 10, 100, 40);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
