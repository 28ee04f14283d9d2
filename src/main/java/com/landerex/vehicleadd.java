/*
 * Builds a form for entering or editing a vehicle's plate, four-character identifier, registration
 * date and mobile number, and writes it to the r_vehicle table. onCreate inflates the layout and
 * calls init, which adds the title buttons, input rows and action buttons, and prefills the fields
 * when the launching Intent carries an "id" extra. The query and both save buttons go through
 * save(), which runs predo, checks field lengths, runs an update or insert, stores the mobile
 * under the combined plate string and logs vehicle0. A successful save sets result code 1 before
 * the Activity finishes.
 */
package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import com.jingzwz.R;
import com.wz.newb;
import com.wz.openurl;

public class vehicleadd extends Activity {
	/**
	 * Stays empty for a new vehicle; save() uses its length to choose an insert (empty) or an
	 * update (non-empty).
	 */
	private String id = "";
	private String hphm = "";
	private String engine = "";
	private String registrationDate = "";
	private ScrollView scrollview = null;
	private LinearLayout contentLayout = null;
	private hpzl hpzl = null;
	private sf sf = null;
	/**
	 * Collects the saved values; after an insert it is replaced by the record read back by
	 * combined plate, and its id is what the query handler forwards.
	 */
	private vehicle vehicle0 = new vehicle();
	/**
	 * type1 and type2 serve both as row labels and as prefixes in validation messages and shared
	 * text.
	 */
	private String type1 = "车辆识别代号后4位";
	private String type2 = "注册日期（YYYYMMDD）";
	private String type7 = "手机号码";
	private Activity act = this;
	private EditText plateNumberEdit = null; // 号牌号码的Edit
	private EditText engineNumberEdit = null;
	private EditText registrationDateEdit = null; // 注册日期的Edit
	private EditText mobileEdit = null; // 手机的Edit
	/**
	 * Label and input params both carry weight 1, so each row splits its width evenly between
	 * them; one instance is reused for every row.
	 */
	private LinearLayout.LayoutParams weightLayoutParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT, 1);
	private LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT, 1);
	/**
	 * Shared by every separator and button; its margins are set in onCreate before init first uses
	 * it.
	 */
	private LinearLayout.LayoutParams lpLineAdd = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT, 1);

	public void onCreate(Bundle savedInstanceState) // 这是一个独立完整的Activity
	{
		super.onCreate(savedInstanceState);
		lpLineAdd.setMargins(4, 4, 4, 4);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vehicleadd);
		contentLayout = (LinearLayout) findViewById(R.id.lnvehicleadd);
		new database(this);
		this.init();
	}

	/**
	 * Runs before every read of the inputs in save and in the two share handlers: plate and mobile
	 * go through strpre, identifier and date through strpre2.
	 */
	public void predo()// 输入预处理
	{
		new system().strpre(plateNumberEdit);
		new system().strpre2(engineNumberEdit);
		new system().strpre2(registrationDateEdit);
		new system().strpre(mobileEdit);
	}

	public void init() {
		RelativeLayout rltitle = (RelativeLayout) findViewById(R.id.rlvehicleaddmaintitle);
		// 第一个newb
		LayoutParams rlp = new RelativeLayout.LayoutParams(
				new system().getScreenWidth(act) / 4, LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		newb newbback = new newb(act, "返回", 1);
		rltitle.addView(newbback, rlp);
		newbback.setOnClickListener(new onclickexit());

		// 第二个newb
		LayoutParams rlpright = new RelativeLayout.LayoutParams(
				new system().getScreenWidth(act) / 4, LayoutParams.FILL_PARENT);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		newb newbhelp = new newb(act, "帮助", 2);
		rltitle.addView(newbhelp, rlpright);
		newbhelp.setOnClickListener(new onclickhelp());

		// 第三个newb
		LayoutParams rlpcenter = new RelativeLayout.LayoutParams(
				new system().getScreenWidth(act) / 2, LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
		newb buttoncenter = new newb(act, "保存", 3);
		rltitle.addView(buttoncenter, rlpcenter);
		buttoncenter.setOnClickListener(new onclicksave());

		// 加广告
		weightLayoutParams.setMargins(0, 0, 0, 0);
		contentLayout.addView(new addgg(act));
		// 第一行,号牌种类的输入
		LinearLayout lnhpzl = new LinearLayout(this); // 一个线性布局
		lnhpzl.addView(new t(act, "号牌类别"), labelLayoutParams);
		hpzl = new hpzl(act);// 号牌种类的控件
		sf = new sf(act);// 号牌前缀的控件
		// sf is created here but placed in the plate row, to the left of the plate field.
		lnhpzl.addView(hpzl, weightLayoutParams);

		// 第二行 号牌号码的输入(5位)
		LinearLayout ln2 = new LinearLayout(this);
		plateNumberEdit = new EditText(this);

		plateNumberEdit.setTextSize(20);// 字体大小
		LinearLayout lnhp = new LinearLayout(act);
		lnhp.addView(sf, labelLayoutParams);
		plateNumberEdit.setText("");
		lnhp.addView(plateNumberEdit, weightLayoutParams);
		ln2.addView(lnhp, weightLayoutParams);

		// 3
		engineNumberEdit = new EditText(this);
		engineNumberEdit.setTextSize(20);// 字体大小
		LinearLayout ln4 = new LinearLayout(this);
		ln4.addView(new t(act, type1), labelLayoutParams);
		ln4.addView(engineNumberEdit, weightLayoutParams);

		// 4 注册日期
		registrationDateEdit = new EditText(this);
		registrationDateEdit.setTextSize(20);// 字体大小
		registrationDateEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		LinearLayout ln6 = new LinearLayout(this);
		ln6.addView(new t(act, type2), labelLayoutParams);
		ln6.addView(registrationDateEdit, weightLayoutParams);
		// 手机号码
		mobileEdit = new EditText(this);
		mobileEdit.setTextSize(20);// 字体大小
		mobileEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		LinearLayout ln7 = new LinearLayout(this);
		ln7.addView(new t(act, type7), labelLayoutParams);
		ln7.addView(mobileEdit, weightLayoutParams);

		LinearLayout ln5 = new LinearLayout(this);
		// 如果是修改的话，读取出来
		Intent it = act.getIntent();
		// getStringExtra returns null when the extra is absent, which marks a new vehicle; id is
		// then set to "" because save() calls id.length().
		id = it.getStringExtra("id");
		if (id != null)// 修改已有车辆
		{
			hphm = it.getStringExtra("hphm");
			engine = it.getStringExtra("engine");
			registrationDate = it.getStringExtra("zs");
			engineNumberEdit.setText(engine);
			registrationDateEdit.setText(registrationDate);
			// Prefix and plate are joined, then split at index 2: prefix "AB" and plate "12345"
			// give "AB12345", so sf gets "AB" and the field gets "12345".
			String hphm1 = it.getStringExtra("sf") + hphm;
			sf.setValue(hphm1.substring(0, 2));
			plateNumberEdit.setText(hphm1.substring(2));
			hpzl.setValue(it.getStringExtra("hpzl"));

			// Looked up by the same combined plate string that save() passes to setValue.
			String mobile = new database().getValue(hphm1);
			mobileEdit.setText(mobile);
		} else {
			id = "";
			sf.setValue("鄂D");
		}

		// 输入区域
		LinearLayout lninputLayout = new LinearLayout(act);
		lninputLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.addbg));
		lninputLayout.setOrientation(LinearLayout.VERTICAL);
		lninputLayout.addView(lnhpzl, weightLayoutParams);// 号牌种类
		lninputLayout.addView(new line(act), lpLineAdd);
		lninputLayout.addView(ln2, weightLayoutParams);// 号牌号码
		lninputLayout.addView(new line(act), lpLineAdd);
		// These three rows are added with default params, with a separator between each pair.
		lninputLayout.addView(ln4);// 3
		lninputLayout.addView(new line(act), lpLineAdd);
		lninputLayout.addView(ln6);// 4
		lninputLayout.addView(new line(act), lpLineAdd);
		lninputLayout.addView(ln7);// 手机号码
		contentLayout.addView(lninputLayout, lpLineAdd);// 在主布局放上一个输入布局
		contentLayout.addView(ln5, lpLineAdd);

		// 绑定按钮
		newbutton buttonquery = new newbutton(this, "立即查询");
		contentLayout.addView(buttonquery, lpLineAdd);
		buttonquery.setOnClickListener(new onclickquery());
		// 保存信息

		newbutton buttonsave = new newbutton(this, "保存信息");
		contentLayout.addView(buttonsave, lpLineAdd);
		buttonsave.setOnClickListener(new onclicksave());
		// 信息转发
		newbutton tjbutton = new newbutton(this, "车辆信息转发");
		contentLayout.addView(tjbutton, lpLineAdd);
		tjbutton.setOnClickListener(new onclickTj());

		newbutton bt2 = new newbutton(this, "转至客服");
		contentLayout.addView(bt2, lpLineAdd);
		bt2.setOnClickListener(new onclickconvertkf());
		contentLayout.addView(new text(act, getResources().getString(
				R.string.addinfo)), lpLineAdd);
	}

	class onclickTj implements OnClickListener {
		public void onClick(View v) {
			predo();
			// Summary of the current prefix, plate, plate type and identifier, followed by the
			// app_name and updateurl string resources.
			String di = "号牌号码:" + sf.getValue() + plateNumberEdit.getText()
					+ ";号牌类别:" + hpzl.getValue() + ";" + type1 + ":"
					+ engineNumberEdit.getText();
			di += getResources().getString(R.string.app_name)
					+ getResources().getString(R.string.updateurl);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");

			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			intent.putExtra(Intent.EXTRA_TEXT, di);
			// Needed when the chooser is started from a non-Activity context; here it also places
			// the target in a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, getTitle()));
		}
	}

	class onclickconvertkf implements OnClickListener {
		public void onClick(View v) {
			// Same summary as the share handler but without the app text, passed to chat under the
			// "str" extra.
			predo();
			String di = "号牌号码:" + sf.getValue() + plateNumberEdit.getText()
					+ ";号牌类别:" + hpzl.getValue() + ";" + type1 + ":"
					+ engineNumberEdit.getText();

			Intent it = new Intent();
			it.putExtra("str", di);
			it.setClass(act, chat.class);
			act.startActivity(it);
		}
	}

	/**
	 * Returns true only when the plate is exactly 5 characters, the identifier 4 and the date 8,
	 * and the record is written; the first failing check shows an alert and returns false. Lengths
	 * are taken after predo but before trimming, and the mobile is not checked, so an empty mobile
	 * is saved as "".
	 */
	public boolean save() {
		boolean result = false;
		this.predo();
		if (plateNumberEdit.getText().length() != 5) {
			new system().alert(act, "号牌号码填写不正确.");

		} else if (engineNumberEdit.getText().length() != 4) {
			new system().alert(act, type1 + "填写不正确，重新填写。");
		} else if (registrationDateEdit.getText().length() != 8) {
			new system().alert(act, type2
					+ "填写不正确，格式必须为YYYYMMDD,\n4位年2位月2位日重新填写。");
		} else {
			// Trimming and upper-casing happen only after the length checks.
			String d_number = plateNumberEdit.getText().toString().trim()
					.toUpperCase();// 号牌
			String d_engine = engineNumberEdit.getText().toString().trim()
					.toUpperCase();// 车辆识别代号后4位
			String d_mobile = mobileEdit.getText().toString().trim()
					.toUpperCase();// 手机
			String d_zs = registrationDateEdit.getText().toString().trim()
					.toUpperCase();// 注册
			String d_sf = sf.getValue();// sf
			String d_hpzl = hpzl.getValue();
			vehicle0.id = id;// 系统ID
			vehicle0.hphm = d_number;
			vehicle0.sf = d_sf;
			vehicle0.zs = d_zs;
			vehicle0.engine = d_engine;
			vehicle0.hpzl = d_hpzl;
			// The combined prefix and plate is the key for reading back an inserted row and for
			// storing the mobile.
			vehicle0.号牌号码 = vehicle0.sf + vehicle0.hphm;
			// 单引号转义后再拼入SQL
			if (id.length() > 0) {
				String sql = "update r_vehicle set d_zs='" + d_zs.replace("'", "''")
						+ "',d_sf='" + String.valueOf(d_sf).replace("'", "''")
						+ "',d_hpzl='" + String.valueOf(d_hpzl).replace("'", "''")
						+ "',d_number='" + d_number.toUpperCase().replace("'", "''")
						+ "',d_eng='" + d_engine.replace("'", "''") + "' where id='"
						+ id.replace("'", "''") + "'";
				new database().exec(sql);
				new system().alert(act, "修改成功");
			} else {
				String sql = "insert into r_vehicle(d_zs,d_hpzl,d_sf,d_number,d_eng)values('"
						+ d_zs.replace("'", "''")
						+ "','"
						+ String.valueOf(d_hpzl).replace("'", "''")
						+ "','"
						+ String.valueOf(d_sf).replace("'", "''")
						+ "','"
						+ d_number.toUpperCase().replace("'", "''") + "','"
						+ d_engine.replace("'", "''") + "')";
				new database().exec(sql);// 执行新的记录

				// The insert gives no id back, so the row is re-read by combined plate; later
				// assignments go to this returned object.
				vehicle0 = new database().getonevehicle(vehicle0.号牌号码);// 获取新的id号码
				new system().alert(act, "保存成功");
			}
			// 电话保存到本地
			new database().setValue(vehicle0.号牌号码, d_mobile);
			// Tags the log entry written by saveLog.
			vehicle0.detail = "save";
			new system().saveLog(vehicle0);
			result = true;
		}
		return result;
	}

	class onclickexit implements OnClickListener {

		public void onClick(View v)
		{
			finish();
		}
	}

	class onclickCancle implements OnClickListener {

		public void onClick(View v)
		{
			finish();
		}
	}

	class onclickhelp implements OnClickListener
	{
		public void onClick(View v)
		{
			Intent intent = new Intent();
			intent.setClass(act, openurl.class);
			// Opens openurl with request code 1.
			act.startActivityForResult(intent, 1);
		}
	}

	class onclickquery implements OnClickListener
	{
		public void onClick(View v)
		{
			// Only on a successful save: sets result 1, forwards the saved fields to infolist
			// under the extra keys init reads, then closes this screen.
			if (save()) {
				Intent it1 = new Intent();
				setResult(1, it1);

				Intent it = new Intent();
				it.putExtra("id", vehicle0.id);
				it.putExtra("sf", vehicle0.sf);
				it.putExtra("hpzl", vehicle0.hpzl);
				it.putExtra("zs", vehicle0.zs);
				it.putExtra("hphm", vehicle0.hphm);
				it.putExtra("engine", vehicle0.engine);

				it.setClass(act, infolist.class);
				act.startActivity(it);
				finish();
			}
		}
	}

	class onclicksave implements OnClickListener
	{
		public void onClick(View v)
		{

			// Shared by the title-bar save button and the lower save button; the screen closes
			// only when save() succeeds.
			if (save()) {
				Intent it = new Intent();
				setResult(1, it);
				finish();
			}
		}
	}
}
