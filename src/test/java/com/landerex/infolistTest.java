/*
 * Drives the infolist query screen under Robolectric from a filled vehicleadd form, reusing
 * vehicleaddTest's fill, count and dialog and ceshi's view helpers. query is the shared path: it
 * fills the form, follows the started intent into infolist, types a captcha, presses 查询 and waits
 * for one of two outcomes, an alert dialog or a vehinfo card. The tests then check a successful
 * card with its offences, copy, share and log row, and the failure messages.
 */
package com.landerex;

import static com.landerex.ceshi.click;
import static com.landerex.ceshi.texts;
import static com.landerex.ceshi.views;
import static com.landerex.vehicleaddTest.count;
import static com.landerex.vehicleaddTest.dialog;
import static com.landerex.vehicleaddTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class infolistTest {
	@Before
	public void stand_in() throws Exception {
		ceshi.start();
	}

	// 在车辆表单上填好后点立即查询，打开查询页，输入验证码（code为null时用对的）后点查询
	static infolist query(String vin, String code) {
		// The values go into the first three text fields in layout order: plate, VIN tail and
		// registration date. Province and letter stay at their default selections, which the card
		// later shows as 鄂DA1234.
		vehicleadd form = fill(new Intent(), "A1234", vin, "20150102");
		click(form.getWindow().getDecorView(), "立即查询");
		// Clearing older dialogs here lets the wait below, and a later dialog() call, see only a
		// dialog raised by the query screen.
		ShadowAlertDialog.reset();
		Intent it = shadowOf(form).getNextStartedActivity();
		assertEquals(infolist.class.getName(), it.getComponent().getClassName());
		infolist act = Robolectric.buildActivity(infolist.class, it).setup().get();
		View root = act.getWindow().getDecorView();
		yzm y = views(root, yzm.class).get(0);
		String right = ceshi.code(y);
		// A null code types the right one read from the yzm view; failedQueries passes 0000x to
		// get the captcha error instead.
		views(y, EditText.class).get(0).setText(code == null ? right : code);
		click(root, "查询");
		// Returns only once an outcome is visible: an error dialog, or at least one vehinfo card
		// on success.
		ceshi.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || !views(root, vehinfo.class).isEmpty());
		return act;
	}

	@Test
	public void vehicleCardAndOffences() {
		infolist act = query("5678", null);
		View root = act.getWindow().getDecorView();
		vehinfo card = views(root, vehinfo.class).get(0);
		String shown = texts(card);
		for (String s : new String[] { "号牌号码\n鄂DA1234", "号牌类型\n小型汽车", "交通违法记录\n2次", "所有人\n王建国", "车身颜色\n白",
				"检验有效期止\n2027-01-31", "状态\n正常", "登记证书编号\n420001234567" })
			assertTrue(s, shown.contains(s));
		String all = texts(root);
		assertTrue(all, all.contains("违法时间\n2026-04-11 09:32\n违法地点\n沙市区塔桥路\n违法行为\n驾驶机动车违反道路交通信号灯通行的\n罚款金额\n200\n记分\n6\n"));
		// 第二条网页上没有罚款：罚款和记分都来自程序自带的违法代码表
		assertTrue(all, all.contains("违法时间\n2026-10-03 14:05\n违法地点\n荆州区江津西路\n违法行为\n机动车违反规定停放、临时停车，妨碍其他车辆、行人通行的\n罚款金额\n150\n记分\n0\n"));
		click(card, "复制");
		ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
		String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(copied, copied.contains("交通违法记录:2次;"));
		click(card, "信息分享");
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(copied, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		// The query must leave exactly one r_log row for this plate, and its d_wfs must hold 2,
		// the number of offences shown above.
		assertEquals(1, count("select count(*) from r_log where d_type='vehicle' and d_key='鄂DA1234' and d_wfs=2"));
	}

	@Test
	public void failedQueries() {
		query("9999", null);
		assertEquals("号牌种类、号牌号码或车辆识别代号填写有错误，请认真核对，稍候再查询。", dialog());
		ShadowAlertDialog.reset();
		infolist act = query("5678", "0000x");
		assertEquals("验证码录入错误,请返回重新查询。", dialog());
		assertTrue(views(act.getWindow().getDecorView(), vehinfo.class).isEmpty());

		// The screen is built straight from an intent with only sf and hphm. The captcha field is
		// left empty, so pressing 查询 must only show a toast and not query.
		act = Robolectric.buildActivity(infolist.class, new Intent().putExtra("sf", "鄂D").putExtra("hphm", "A1234")).setup().get();
		click(act.getWindow().getDecorView(), "查询");
		assertEquals("请输入验证码后查询", ShadowToast.getTextOfLatestToast());

		// 违法图片页上只有两张图：两个地址都留下
		assertEquals(2, new http().detaildo("<img src='1.jpg'/><img src='2.jpg'/>").size());
	}
}
