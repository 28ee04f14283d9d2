/*
 * Small shared helpers: screen width, debug logging, alert dialogs, input normalisation in
 * EditTexts, clipboard copy, and writing one r_log row per query.
 */
package com.landerex;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.widget.EditText;

// 公用的小功能
public class system {
	public int getScreenWidth(Activity act) {
		return act.getResources().getDisplayMetrics().widthPixels;
	}

	public void p(String s) {
		Log.d("landerex", s);
	}

	public void alert(Activity act, String s) {
		new showAlertDialog().show(act, s);
	}

	// 号牌、手机：去掉空白，字母大写
	public void strpre(EditText e) {
		// For " ab 12 " the field becomes "AB12".
		e.setText(e.getText().toString().replaceAll("\\s", "").toUpperCase());
	}

	// 车辆识别代号后4位、日期：只留字母和数字，字母大写
	public void strpre2(EditText e) {
		// For "2020-01-05" the field becomes "20200105".
		e.setText(e.getText().toString().replaceAll("[^0-9A-Za-z]", "").toUpperCase());
	}

	public void copy(Context ctx, String s) {
		ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("", s));
	}

	// 记录一次查询或保存
	public void saveLog(driver d) {
		log("driver", d.jszh, d.name, d.wfs);
	}

	public void saveLog(vehicle v) {
		log("vehicle", v.号牌号码, v.detail, v.wfs);
	}

	private void log(String type, String key, String detail, int wfs) {
		// Goes through new database(), so a database(Context) must already have run; the time is
		// stored in milliseconds.
		new database().exec("insert into r_log(d_type,d_key,d_detail,d_wfs,d_time) values(?,?,?,?,?)",
				type, key, detail, wfs, System.currentTimeMillis());
	}
}
