/*
 * History screen listing the offences saved on this device for the driver whose saveid arrives in
 * the "driverid" extra.
 */
package com.landerex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jingzwz.R;
import com.wz.newb;

// 历史记录：本机保存的驾驶人违法记录
public class driverwfhlist extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infolist);
		// Gives the shared database its context before driverwfs reads through the no-argument
		// constructor, so the screen works even when it is the first one opened.
		new database(this);
		newb.addto((RelativeLayout) findViewById(R.id.rlmaintitle), "返回", 1).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ln);
		contentLayout.addView(new driverwfs(this, getIntent().getStringExtra("driverid")));
	}
}
