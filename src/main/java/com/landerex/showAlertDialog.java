/*
 * Shows msg in a dialog whose single OK button just closes it.
 */
package com.landerex;

import android.app.Activity;
import android.app.AlertDialog;

// 显示一条消息的对话框
public class showAlertDialog {
	public void show(Activity act, String msg) {
		new AlertDialog.Builder(act).setMessage(msg).setPositiveButton("确定", null).show();
	}
}
