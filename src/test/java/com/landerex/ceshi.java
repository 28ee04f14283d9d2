/*
 * Test helper that starts the local test server once per JVM, collects the captcha codes it
 * prints, and finds, reads and clicks views in a layout tree. start must run before code, because
 * only the reader thread that start launches fills the codes map.
 */
package com.landerex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

// 测试用：启动stubs/里的替身网站（80端口），读它打印的验证码；在界面上找控件
public class ceshi {
	private static final Map<String, String> codes = new ConcurrentHashMap<>();
	private static Process process;

	public static synchronized void start() throws Exception {
		if (process != null)
			return;
		// Runs the single source file with the current JVM's java launcher; stderr is merged, so a
		// startup error becomes the first line and appears in the exception.
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/jzjtgl.java")
				.redirectErrorStream(true).start();
		// Kills the server when the test JVM exits, since start never stops it.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		String first = r.readLine();
		if (!"listening".equals(first))
			throw new IllegalStateException("stand-in did not start: " + first);
		new Thread(() -> {
			try {
				// A line "yzm <session> <code>" records the code under its session id.
				for (String line; (line = r.readLine()) != null;)
					if (line.startsWith("yzm "))
						codes.put(line.split(" ")[1], line.split(" ")[2]);
			} catch (Exception e) {
			}
		}).start();
	}

	// 验证码框的图片取到后，替身为它的cookie打印的验证码
	public static String code(yzm y) {
		waitFor(() -> y.getCookie().length() > 0);
		// The cookie "JSESSIONID=abc;" becomes the key "abc".
		return codes.get(y.getCookie().replace("JSESSIONID=", "").replace(";", ""));
	}

	// 一边运行主线程的消息，一边等条件成立（每次让时间前进1秒）
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			// Each round advances the main looper's clock by a second, running due posts and
			// timers, and the short real sleep gives background threads time to finish; 200 rounds
			// bound the wait.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}

	public static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> list = new ArrayList<>();
		// Depth-first with the parent before its children, so results follow layout order.
		if (type.isInstance(root))
			list.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				list.addAll(views(((ViewGroup) root).getChildAt(i), type));
		return list;
	}

	// 所有看得见的文字，按界面顺序用换行连起来
	public static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		// Buttons and EditTexts are TextViews too, so their labels and contents are included.
		for (TextView t : views(root, TextView.class))
			if (t.isShown())
				sb.append(t.getText()).append('\n');
		return sb.toString();
	}

	public static void click(View root, String text) {
		// Clicks the first exact match in layout order.
		for (TextView t : views(root, TextView.class))
			if (t.getText().toString().equals(text)) {
				t.performClick();
				return;
			}
		throw new AssertionError("no " + text);
	}
}
