/*
 * Vehicle query screen: the vehicle arrives as intent extras, the user types the captcha and taps
 * Query, and a background task sends the captcha cookie and code with the vehicle through the http
 * helper's base-information and offence lookups. On success it adds a vehinfo card and one block
 * per offence, then logs the query. On failure (state 8), a dialog shows vehicle0.info.
 */
package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jingzwz.R;
import com.wz.newb;

import java.util.ArrayList;
import java.util.List;

// 机动车查询：基本信息和违法记录
public class infolist extends Activity {
	/**
	 * act lets the anonymous listeners and the task reach the activity as a Context.
	 */
	private Activity act = this;
	private vehicle vehicle0 = new vehicle();
	private yzm captchaView;
	private LinearLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infolist);
		// Gives the shared database its context so showmsg and the log written after a query work
		// through new database().
		new database(this);
		RelativeLayout rltitle = (RelativeLayout) findViewById(R.id.rlmaintitle);
		newb.addto(rltitle, "返回", 1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		newb.addto(rltitle, "查询", 3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				chaxun();
			}
		});
		Intent it = getIntent();
		vehicle0.id = it.getStringExtra("id");
		vehicle0.sf = it.getStringExtra("sf");
		vehicle0.hpzl = it.getStringExtra("hpzl");
		vehicle0.zs = it.getStringExtra("zs");
		vehicle0.hphm = it.getStringExtra("hphm");
		vehicle0.engine = it.getStringExtra("engine");
		vehicle0.号牌号码 = vehicle0.sf + vehicle0.hphm;

		contentLayout = (LinearLayout) findViewById(R.id.ln);
		contentLayout.addView(new addgg(act));
		captchaView = new yzm(act, "http://www.jzjtgl.com/jzjjweb/jym/image.jsp?para=4");
		contentLayout.addView(captchaView);
		contentLayout.addView(new text(act, "输入验证码后点“查询”，查询" + vehicle0.号牌号码 + "的车辆信息和交通违法记录。"));
	}

	public void chaxun() {
		// An empty code stops here with a toast and leaves the captcha box visible; otherwise the
		// box is hidden before the task starts.
		if (captchaView.getYZM().length() == 0) {
			new database().showmsg("请输入验证码后查询");
			return;
		}
		captchaView.setnone();
		new Task().execute("");
	}

	class Task extends AsyncTask<String, Integer, String> {
		List<wfinfo> wfObjects = new ArrayList<wfinfo>();

		@Override
		protected void onPreExecute() {
			// Read on the UI thread before the background work: the cookie is the one yzm's loader
			// saved with the image, and state is reset so an earlier failure does not skip this
			// query.
			vehicle0.cookie = captchaView.getCookie();
			vehicle0.yzm = captchaView.getYZM();
			vehicle0.state = 0;
		}

		@Override
		protected String doInBackground(String... params) {
			http h = new http();
			h.getvehiclebaseinfo(vehicle0);
			// State 8 after the base query means it failed, so the offence lookup is skipped and
			// wfObjects stays empty.
			if (vehicle0.state != 8) {
				h.getwfinfo(vehicle0);
				wfObjects = h.getbswfs();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// If the user left while the task ran, no views are added and nothing is logged.
			if (isFinishing())
				return;
			if (vehicle0.state == 8) {
				new showAlertDialog().show(act, vehicle0.info);
				return;
			}
			vehicle0.wfs = wfObjects.size();
			vehinfo infoView = new vehinfo(act);
			infoView.setvalue(vehicle0);
			contentLayout.addView(infoView);
			for (wfinfo w : wfObjects) {
				LinearLayout ln = new LinearLayout(act);
				ln.setOrientation(LinearLayout.VERTICAL);
				ln.addView(new showview(act, "违法时间", w.wfsj));
				ln.addView(new showview(act, "违法地点", w.wfdd));
				ln.addView(new showview(act, "违法行为", w.wfxw));
				ln.addView(new showview(act, "罚款金额", w.fkje));
				ln.addView(new showview(act, "记分", w.wfjf));
				// Each offence block is preceded by a separator line under the card or the
				// previous block.
				contentLayout.addView(new line(act));
				contentLayout.addView(ln);
			}
			new system().saveLog(vehicle0);
		}
	}
}
