/*
 * Drives driverinfo, driverbase and driverwfhlist against the local server. It covers a successful
 * record query with copy, share, logging and offence saving; a driver without offences; each site
 * error message; the empty-captcha guard; and the back and customer-service buttons. Helpers open
 * a screen with driver extras, enter a captcha and wait for a result, and click Query twice to
 * check the counter on the title button.
 */
package com.landerex;

import static com.landerex.ceshi.click;
import static com.landerex.ceshi.texts;
import static com.landerex.ceshi.views;
import static com.landerex.vehicleaddTest.count;
import static com.landerex.vehicleaddTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.time.Duration;

import com.wz.newb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class driverTest {
	/**
	 * WANG's record has two offences and LI's none; dropping the first six digits of WANG_DABH
	 * gives the saveid 312345.
	 */
	static final String WANG = "420102198503151234", WANG_DABH = "420100312345";
	static final String LI = "420103199011205678", LI_DABH = "420100498765";

	@Before
	public void stand_in() throws Exception {
		ceshi.start();
	}

	static <T extends Activity> T open(Class<T> screen, String jszh, String dabh) {
		Intent it = new Intent().putExtra("id", "1").putExtra("name", "王建国").putExtra("jszh", jszh).putExtra("dabh", dabh);
		return Robolectric.buildActivity(screen, it).setup().get();
	}

	// 输入验证码（code为null时用替身打印的那个）后点查询，等到结果卡片或对话框出现
	static View query(Activity act, String code) {
		View root = act.getWindow().getDecorView();
		yzm y = views(root, yzm.class).get(0);
		// Read before entering a wrong code too, because it waits until the image and cookie have
		// arrived.
		String right = ceshi.code(y);
		views(y, EditText.class).get(0).setText(code == null ? right : code);
		click(root, "查询");
		// Either outcome ends the wait: an error dialog or a filled result card.
		ceshi.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				|| views(root, driverinfoshow.class).get(0).getChildCount() > 0);
		return root;
	}

	// 输入对的验证码，查询进行中再点一次查询：第二次不起计时和查询，第一秒后标题上的计数是1
	static String clickTwice(View root) throws InterruptedException {
		yzm y = views(root, yzm.class).get(0);
		views(y, EditText.class).get(0).setText(ceshi.code(y));
		// The third title-bar button in layout order, the one labelled Query.
		newb title = (newb) views(root, newb.class).get(2);
		click(root, "查询");
		click(root, "查询");
		// Waits up to about two seconds of real time, running due main-thread work, until the
		// title text changes.
		for (int i = 0; i < 100 && title.getText().toString().equals("查询"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return title.getText().toString();
	}

	@Test
	public void driverinfoShowsTheRecordAndKeepsItsOffences() throws Exception {
		driverinfo act = open(driverinfo.class, WANG, WANG_DABH);
		View root = act.getWindow().getDecorView();
		yzm y = views(root, yzm.class).get(0);
		// Waits for the image and cookie; the code itself is not used here.
		ceshi.code(y);
		assertTrue(views(y, ImageView.class).get(0).getDrawable() != null);
		newb title = (newb) views(root, newb.class).get(2);
		assertEquals("查询(1)", clickTwice(root));
		ceshi.waitFor(() -> views(root, driverinfoshow.class).get(0).getChildCount() > 0);
		// After one more simulated second, the counter must read 2 or more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(title.getText().toString().matches("查询\\([2-9]\\d*\\)"));
		String card = texts(views(root, driverinfoshow.class).get(0));
		// The card text comes from texts, so each label and its value sit on consecutive lines.
		for (String s : new String[] { "姓名\n王建国", "证件号码\n" + WANG, "性别\n男", "出生日期\n1985-03-15", "驾驶证状态\n正常",
				"累计记分\n9", "准驾车型\nC1", "有效期止\n2031-05-20", "下一审验日期\n2027-05-20", "联系电话\n13800001111" })
			assertTrue(s, card.contains(s));
		click(root, "复制");
		ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
		String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(copied, copied.contains("性别:男;") && copied.contains("累计记分:9;"));
		click(root, "信息分享");
		// The share button starts a chooser whose wrapped intent carries the copied text as plain
		// text.
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(copied, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		// One log row per successful query, keyed by licence number.
		assertEquals(1, count("select count(*) from r_log where d_type='driver' and d_key='" + WANG + "'"));

		// 违法记录：两条保存在saveid下，历史记录和再次打开的查询页都列出它们；再查一次不重复保存
		assertEquals(2, count("select count(*) from r_driverwf where driverid=312345"));
		// A second full query of the same driver saves the same two offences, which the unique key
		// ignores.
		query(open(driverinfo.class, WANG, WANG_DABH), null);
		assertEquals(2, count("select count(*) from r_driverwf"));
		click(root, "历史记录");
		Intent history = shadowOf(act).getNextStartedActivity();
		assertEquals("312345", history.getStringExtra("driverid"));
		String listed = texts(Robolectric.buildActivity(driverwfhlist.class, history).setup().get().getWindow().getDecorView());
		// Rows use driverwfs's format: time and place, then behaviour, then points and fine.
		assertTrue(listed, listed.contains("2026-03-02 08:15 沙市区北京路与江津路交叉口\n驾驶机动车违反道路交通信号灯通行的\n记分:6 罚款:200"));
		assertTrue(listed, listed.contains("2026-09-18 17:40 荆州区荆州中路\n驾驶机动车违反禁令标志指示的\n记分:3 罚款:200"));
		// Halving the child count removes the separator lines, leaving the record count.
		assertEquals(2, views(open(driverinfo.class, WANG, WANG_DABH).getWindow().getDecorView(), driverwfs.class).get(0)
				.getChildCount() / 2);
	}

	@Test
	public void driverWithoutOffences() {
		driverinfo act = open(driverinfo.class, LI, LI_DABH);
		assertTrue(texts(query(act, null)).contains("有效期止\n2024-08-01"));
		// No offence rows are saved for a driver without offences, and the reopened screen's list
		// is empty.
		assertEquals(0, count("select count(*) from r_driverwf"));
		assertEquals(0, views(open(driverinfo.class, LI, LI_DABH).getWindow().getDecorView(), driverwfs.class).get(0).getChildCount());
	}

	@Test
	public void driverbaseShowsTheRecord() throws Exception {
		View root = open(driverbase.class, WANG, WANG_DABH).getWindow().getDecorView();
		// driverbase shows the same counter behaviour and the registered address, but saves no
		// offences.
		assertEquals("查询(1)", clickTwice(root));
		ceshi.waitFor(() -> views(root, driverinfoshow.class).get(0).getChildCount() > 0);
		assertTrue(texts(root).contains("登记住所详细地址\n湖北省荆州市沙市区北京中路88号"));
		assertEquals(0, count("select count(*) from r_driverwf"));
	}

	@Test
	public void failedQueriesShowTheSiteError() {
		// Wrong captcha on driverinfo. Each site message is expected verbatim in the dialog, and
		// the dialog is reset between cases so the old one cannot satisfy the next wait.
		query(open(driverinfo.class, WANG, WANG_DABH), "0000x");
		assertEquals("对不起，您输入的验证码不正确，请重新查询！", dialog());
		ShadowAlertDialog.reset();
		// An unknown file number with the right captcha.
		query(open(driverinfo.class, WANG, "420100999999"), null);
		assertEquals("档案编号录入错误,请修改后重新查询。", dialog());
		ShadowAlertDialog.reset();
		// An unknown licence number on driverbase leaves the result card empty.
		View root = query(open(driverbase.class, "420102000000000000", WANG_DABH), null);
		assertEquals("驾驶证号录入错误,请修改后重新查询。", dialog());
		assertEquals(0, views(root, driverinfoshow.class).get(0).getChildCount());
		ShadowAlertDialog.reset();
		query(open(driverbase.class, WANG, WANG_DABH), "0000x");
		assertEquals("验证码录入错误,请返回重新查询。", dialog());

		driverinfo act = open(driverinfo.class, WANG, WANG_DABH);
		ceshi.code(views(act.getWindow().getDecorView(), yzm.class).get(0));
		// Query with the box still empty: only a toast appears, the captcha stays visible and the
		// title keeps its plain label, so no counter started.
		click(act.getWindow().getDecorView(), "查询");
		assertEquals("请输入验证码后查询", ShadowToast.getTextOfLatestToast());
		assertTrue(views(act.getWindow().getDecorView(), yzm.class).get(0).isShown());
		assertEquals("查询", views(act.getWindow().getDecorView(), newb.class).get(2).getText().toString());

		// 驾驶证的socket查询连不上服务器：错误记在这个驾驶人上
		http h = new http();
		driver d = new driver();
		h.getdriverbaseinfo(d);
		// state is reset after the base call, so the asserted 8 and message can only have been set
		// by driverread on the driver given to getdriverbaseinfo.
		d.state = 0;
		h.driverread("/Web_Asking.aspx");
		assertEquals("8 连接服务器出现错误，请稍候再试。。。", d.state + " " + d.info);
	}

	@Test
	public void backAndCustomerService() {
		driverinfo act = open(driverinfo.class, WANG, WANG_DABH);
		click(act.getWindow().getDecorView(), "联系客服");
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(chat.class.getName(), it.getComponent().getClassName());
		// The chat screen receives a fixed topic as its prefilled text.
		assertEquals("驾驶人信息查询", it.getStringExtra("str"));
		click(act.getWindow().getDecorView(), "返回");
		assertTrue(act.isFinishing());
		driverbase base = open(driverbase.class, WANG, WANG_DABH);
		// The back key finishes driverbase without opening another screen.
		base.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(base.isFinishing());
		assertNull(shadowOf(base).getNextStartedActivity());
	}
}
