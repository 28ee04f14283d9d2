/*
 * Customer-service screen: the text box starts with the "str" extra, each Send posts the box text
 * with this screen's conversation id from a background task, and a non-empty reply replaces the
 * conversation text and clears the box.
 */
package com.landerex;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jingzwz.R;
import com.wz.newb;

import java.net.URLEncoder;

// 客服：把消息发到服务网站，显示网站返回的对话
public class chat extends Activity {
	private EditText msgEdit;
	private TextView conversation;
	// 每次打开客服是一次新的对话
	private String id = "" + System.currentTimeMillis();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infolist);
		newb.addto((RelativeLayout) findViewById(R.id.rlmaintitle), "返回", 1).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ln);
		msgEdit = new EditText(this);
		msgEdit.setText(getIntent().getStringExtra("str"));
		contentLayout.addView(msgEdit);
		newbutton send = new newbutton(this, "发送");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new Task().execute(msgEdit.getText().toString());
			}
		});
		contentLayout.addView(send);
		conversation = new t(this, "");
		contentLayout.addView(conversation);
	}

	class Task extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// The message is URL-encoded as UTF-8 so spaces and Chinese text survive the query
				// string; any failure becomes an empty reply.
				return new http().get("http://m.service.example/android/chat.asp?id=" + id + "&msg="
						+ URLEncoder.encode(params[0], "UTF-8"), "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// 没有回答时留着输入的消息，可以再发
			if (result.length() == 0)
				return;
			// The reply replaces the text rather than appending to it, so it has to carry the
			// whole conversation; chatTest expects both sent messages after the second send.
			conversation.setText(Html.fromHtml(result));
			msgEdit.setText("");
		}
	}
}
