/*
 * Stand-in for the two outside servers that the app talks to, for tests and tries on this machine:
 * www.jzjtgl.com, the traffic police site (captcha images, driver and vehicle queries, pages in GBK),
 * and m.service.example, the app's service site (customer service chat). stubs/hosts points both
 * names at 127.0.0.1.
 *
 * Run from the project folder: java stubs/jzjtgl.java [data file] [port]
 * (defaults stubs/jzjtgl.txt and 80; port 80 needs root). Each captcha image gets a random code bound
 * to a new session cookie; the code is printed as "yzm <JSESSIONID> <code>" so that a tester can type it.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Serves a local HTTP site from a tab-separated records file: main loads the records once, then
 * every request goes through handle, which routes by path. A captcha request makes a random
 * four-digit code, stores it in yzms under a new session id, sets that id as the JSESSIONID cookie
 * and returns the code drawn as a PNG. Driver and vehicle form posts are decoded as GBK, their
 * captcha is checked against the code stored for the cookie, and answer builds GBK HTML from the
 * matching D, V, DW or VW records. A chat request appends the escaped message to a transcript kept
 * per id and returns the whole transcript.
 */
public class jzjtgl {
	// 每条记录：类型，之后是"标签=值"（页面上的两格）或单独一格
	static List<String[]> records = new ArrayList<>();
	static Map<String, String> yzms = new ConcurrentHashMap<>();
	static Map<String, StringBuilder> chats = new ConcurrentHashMap<>();
	static Random random = new Random();
	// 七段数码管：上、右上、右下、下、左下、左上、中
	static int[][] seg = { { 0, 0, 10, 2 }, { 8, 0, 2, 10 }, { 8, 9, 2, 10 }, { 0, 17, 10, 2 }, { 0, 9, 2, 10 },
			{ 0, 0, 2, 10 }, { 0, 8, 10, 2 } };
	static int[] digits = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };

	public static void main(String[] args) throws Exception {
		for (String line : Files.readAllLines(Paths.get(args.length > 0 ? args[0] : "stubs/jzjtgl.txt")))
			if (line.trim().length() > 0 && !line.startsWith("#"))
				records.add(line.split("\t"));
		HttpServer server = HttpServer.create(new InetSocketAddress(args.length > 1 ? Integer.parseInt(args[1]) : 80), 0);
		server.createContext("/", ex -> {
			try {
				handle(ex);
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		System.out.println("listening");
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.endsWith("/jym/image.jsp")) {
			String session = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
			String code = String.format("%04d", random.nextInt(10000));
			yzms.put(session, code);
			System.out.println("yzm " + session + " " + code);
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
			send(ex, 200, "image/png", image(code));
		} else if (path.equals("/android/chat.asp")) {
			Map<String, String> q = form(ex.getRequestURI().getRawQuery(), "UTF-8");
			StringBuilder c = chats.computeIfAbsent(q.get("id"), k -> new StringBuilder());
			synchronized (c) {
				c.append("访客：").append(q.get("msg").replace("&", "&amp;").replace("<", "&lt;")).append("<br>");
				send(ex, 200, "text/html; charset=UTF-8", c.toString().getBytes(StandardCharsets.UTF_8));
			}
		} else if (path.endsWith("/editdrv.jsp") || path.endsWith("/editveh.jsp")) {
			Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), "GBK");
			String code = yzms.get(session(ex.getRequestHeaders().getFirst("Cookie")));
			String page = answer(path, f, code != null && code.equals(f.get("TEXTYZM")));
			send(ex, 200, "text/html; charset=GBK",
					("<html><head><title>查询</title></head><body>\n" + page + "\n</body></html>\n").getBytes("GBK"));
		} else
			send(ex, 404, "text/plain", new byte[0]);
	}

	static String answer(String path, Map<String, String> f, boolean yzmok) {
		boolean wap = path.startsWith("/wap/");
		if (!yzmok)
			return wap ? "<p><font color=red>对不起，您输入的验证码不正确，请重新查询！</font></p>"
					: "<script>alert(\"验证码录入错误，请重新输入！\");</script>";
		if (path.endsWith("/editdrv.jsp")) {
			String[] d = find("D", "驾驶证号", f.get("TEXTSFZMHM"));
			if (d == null)
				return "<script>window.alert(\"驾驶证号录入错误！\");</script>";
			if (!get(d, "档案编号").equals(f.get("TEXTDABH")))
				return "<script>window.alert(\"档案编号录入错误！\");</script>";
			return table(d) + (wap ? "\n<p>驾驶人违法记录</p>\n" + offences("DW", get(d, "驾驶证号")) : "");
		}
		String hphm = wap ? f.get("TEXTHPHM") : f.get("TEXTHPHM1") + f.get("TEXTHPHM");
		String vin = f.get("TEXTCLSBDH");
		for (String[] v : records)
			if (v[0].equals("V") && get(v, "号牌种类").equals(f.get("TEXTHPZL"))
					&& (wap ? get(v, "号牌号码").substring(2) : get(v, "号牌号码")).equals(hphm) && vin.length() > 0 && get(v, "车辆识别代号").endsWith(vin)) {
				if (!wap)
					return table(v);
				if (!get(v, "初次登记日期").equals(f.get("TEXTDJRQ")))
					return "<p><font color=red>对不起，初次登记日期不正确，请核对后重新查询！</font></p>";
				return "<p>电子眼查询</p>\n" + offences("VW", get(v, "号牌号码"));
			}
		return "<script>alert(\"号牌种类、号牌号码或车辆识别代号有误，请核对！\");</script>";
	}

	static String[] find(String type, String label, String value) {
		for (String[] r : records)
			if (r[0].equals(type) && get(r, label).equals(value))
				return r;
		return null;
	}

	static String get(String[] r, String label) {
		for (String field : r)
			if (field.startsWith(label + "="))
				return field.substring(label.length() + 1);
		return "";
	}

	// 一条记录的各格：标签=值是两格，其余一格（违法记录的第一项是它所属的驾驶证号或号牌号码，不显示）
	static String cells(String[] r, int from) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < r.length; i++) {
			int eq = r[i].indexOf('=');
			sb.append(eq < 0 ? "<td>" + r[i] + "</td>"
					: "<td class=\"l\">" + r[i].substring(0, eq) + "</td>\n<td>" + r[i].substring(eq + 1) + "</td>");
		}
		return sb.toString();
	}

	static String table(String[] r) {
		return "<table border=1>\n<tr>" + cells(r, 1) + "</tr>\n</table>";
	}

	static String offences(String type, String owner) {
		StringBuilder sb = new StringBuilder("<table border=1>\n");
		for (String[] r : records)
			if (r[0].equals(type) && r[1].equals(owner))
				sb.append("<tr>").append(cells(r, 2)).append("</tr>\n");
		return sb.append("</table>").toString();
	}

	static Map<String, String> form(String s, String charset) throws IOException {
		Map<String, String> m = new HashMap<>();
		if (s != null)
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), charset));
			}
		return m;
	}

	static String session(String cookie) {
		if (cookie != null)
			for (String c : cookie.split(";"))
				if (c.trim().startsWith("JSESSIONID="))
					return c.trim().substring(11);
		return "";
	}

	static byte[] image(String code) throws IOException {
		BufferedImage img = new BufferedImage(64, 26, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, 64, 26);
		g.setColor(new java.awt.Color(0x1E5AA8));
		for (int i = 0; i < code.length(); i++)
			for (int s = 0; s < 7; s++)
				if ((digits[code.charAt(i) - '0'] >> s & 1) == 1)
					g.fillRect(4 + i * 15 + seg[s][0], 3 + seg[s][1], seg[s][2], seg[s][3]);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
