/*
 * Tests the vehicleadd form under Robolectric and supplies the static helpers fill, count and
 * dialog that infolistTest also uses. fill builds the screen and types values into its text
 * fields, count reads the app database through database.db(), and dialog returns the newest alert
 * message. The tests cover saving a new vehicle and then editing that same row, rejecting wrong
 * lengths without writing, and the share and help buttons.
 */
package com.landerex;

import static com.landerex.ceshi.click;
import static com.landerex.ceshi.texts;
import static com.landerex.ceshi.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wz.openurl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class vehicleaddTest {
	/**
	 * Values go to the EditTexts in the order views finds them. Fewer values leave the later
	 * fields as the screen set them, and more values than fields throw IndexOutOfBoundsException.
	 */
	static vehicleadd fill(Intent intent, String... values) {
		vehicleadd act = Robolectric.buildActivity(vehicleadd.class, intent).setup().get();
		List<EditText> edits = views(act.getWindow().getDecorView(), EditText.class);
		for (int i = 0; i < values.length; i++)
			edits.get(i).setText(values[i]);
		return act;
	}

	/**
	 * longForQuery returns the first column of the first row, so sql must be a single-value query
	 * such as count(*).
	 */
	static long count(String sql) {
		return DatabaseUtils.longForQuery(database.db(), sql, null);
	}

	static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	// 真实的字体度量：下面要量下拉框里的字放不放得下
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newVehicleIsSavedAndEditedInPlace() {
		// The plate is typed in lower case. With the default 鄂 and D selections it must be stored
		// as 鄂DA1234 in d_sf||d_number, upper-cased.
		vehicleadd act = fill(new Intent(), "a1234", "5678", "20150102", "13800000000");
		View root = act.getWindow().getDecorView();
		String shown = texts(root);
		for (String s : new String[] { "号牌类别", "小型汽车", "鄂", "D", "车辆识别代号后4位", "注册日期（YYYYMMDD）", "手机号码" })
			assertTrue(s, shown.contains(s + "\n"));
		// 每个输入框和它所在的行都完整地排在父布局里面（输入区没有被截掉的行）
		for (EditText edit : views(root, EditText.class))
			for (View v = edit; !(v.getParent() instanceof ScrollView); v = (View) v.getParent())
				assertTrue(v + " " + v.getTop() + ".." + v.getBottom(), v.getTop() >= 0 && v.getHeight() > 0
						&& v.getBottom() <= ((View) v.getParent()).getHeight());
		// 每个下拉框选中的字都放得下（320dp宽的屏幕上省份汉字也不被省略掉）
		for (Spinner sp : views(root, Spinner.class)) {
			TextView chosen = (TextView) sp.getSelectedView();
			assertTrue(chosen.getText() + " in " + chosen.getWidth(), chosen.getPaint().measureText(chosen.getText()
					.toString()) <= chosen.getWidth() - chosen.getTotalPaddingLeft() - chosen.getTotalPaddingRight());
		}
		click(root, "保存");
		assertEquals("保存成功", dialog());
		// The default 小型汽车 selection must be stored as type code 02.
		assertEquals(1, count("select count(*) from r_vehicle where d_sf||d_number='鄂DA1234' and d_eng='5678' and d_zs='20150102' and d_hpzl='02'"));
		assertEquals("13800000000", new database().getValue("鄂DA1234"));
		assertEquals(1, shadowOf(act).getResultCode());
		assertTrue(act.isFinishing());
		assertEquals(1, count("select count(*) from r_log where d_type='vehicle' and d_key='鄂DA1234' and d_detail='save'"));

		vehicle saved = new database().getonevehicle("鄂DA1234");
		// The phone number is not among these extras, yet the fourth field must still show it.
		Intent edit = new Intent().putExtra("id", saved.id).putExtra("sf", saved.sf).putExtra("hphm", saved.hphm)
				.putExtra("hpzl", saved.hpzl).putExtra("zs", saved.zs).putExtra("engine", saved.engine);
		act = fill(edit);
		List<EditText> edits = views(act.getWindow().getDecorView(), EditText.class);
		assertEquals("A1234 5678 20150102 13800000000", edits.get(0).getText() + " " + edits.get(1).getText() + " "
				+ edits.get(2).getText() + " " + edits.get(3).getText());
		// The date is retyped with dashes. The row must then hold it as eight digits without the
		// dashes.
		edits.get(2).setText("2015-01-03");
		click(act.getWindow().getDecorView(), "保存信息");
		assertEquals("修改成功", dialog());
		// Still one row: saving with an id updates that row instead of adding another.
		assertEquals(1, count("select count(*) from r_vehicle"));
		assertEquals(1, count("select count(*) from r_vehicle where id=" + saved.id + " and d_zs='20150103'"));
	}

	@Test
	public void wrongLengthsWriteNothing() {
		// In each case one field is one character short: a four-character plate, a three-digit VIN
		// tail, a seven-digit date.
		String[][] cases = { { "A123", "5678", "20150102", "号牌号码填写不正确." },
				{ "A1234", "567", "20150102", "车辆识别代号后4位填写不正确，重新填写。" },
				{ "A1234", "5678", "2015012", "注册日期（YYYYMMDD）填写不正确，格式必须为YYYYMMDD,\n4位年2位月2位日重新填写。" } };
		for (String[] c : cases) {
			vehicleadd act = fill(new Intent(), c[0], c[1], c[2]);
			click(act.getWindow().getDecorView(), "保存");
			assertEquals(c[3], dialog());
			assertFalse(act.isFinishing());
		}
		assertEquals(0, count("select count(*) from r_vehicle"));
	}

	@Test
	public void shareAndHelp() throws Exception {
		vehicleadd act = fill(new Intent(), "A1234", "5678");
		click(act.getWindow().getDecorView(), "车辆信息转发");
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The shared text joins the fields with semicolons and gives the plate type as code 02,
		// not its name. app_name and updateurl follow with no separator.
		assertEquals("号牌号码:鄂DA1234;号牌类别:02;车辆识别代号后4位:5678" + act.getString(com.jingzwz.R.string.app_name)
				+ act.getString(com.jingzwz.R.string.updateurl), text);

		click(act.getWindow().getDecorView(), "帮助");
		Intent help = shadowOf(act).getNextStartedActivity();
		assertEquals(openurl.class.getName(), help.getComponent().getClassName());
		openurl page = Robolectric.buildActivity(openurl.class, help).setup().get();
		WebView web = (WebView) views(page.getWindow().getDecorView(), WebView.class).get(0);
		// Help must open openurl, whose WebView loads the bundled help.html asset.
		assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(new String(page.getAssets().open("help.html").readAllBytes(), "UTF-8").contains("车辆识别代号后4位"));
	}
}
