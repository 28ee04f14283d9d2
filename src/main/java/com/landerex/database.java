/*
 * Wraps one process-wide SQLite connection kept in static fields. The Context constructor records
 * the application context. After that, every call from any instance opens the database lazily
 * through the synchronized db() and runs SQL with bound arguments. It stores vehicles, key-value
 * settings, a query log, failure times and drivers' offence records. It also reads the bundled
 * offence-code table from assets and shows toasts.
 */
package com.landerex;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 本机的SQLite数据库。new database(Context)给它一次上下文，之后new database()在任何线程都可用。
 */
public class database {
	/**
	 * Both fields are shared by all instances; a no-argument database used before any
	 * database(Context) has a null context, so it cannot open the database or show a toast.
	 */
	private static Context ctx = null;
	private static SQLiteDatabase db = null;

	public database(Context context) {
		// 换了应用上下文（测试里每个测试一个）时重新打开数据库
		if (ctx != context.getApplicationContext())
			db = null;
		ctx = context.getApplicationContext();
	}

	public database() {
	}

	/**
	 * Synchronized so two threads cannot both see null and open two connections; the helper's
	 * onCreate builds all five tables only when the file is first created at version 1.
	 */
	static synchronized SQLiteDatabase db() {
		if (db == null)
			db = new SQLiteOpenHelper(ctx, "landerex.db", null, 1) {
				public void onCreate(SQLiteDatabase d) {
					d.execSQL("create table r_vehicle(id integer primary key autoincrement,d_zs text,d_hpzl text,d_sf text,d_number text,d_eng text)");
					d.execSQL("create table r_value(d_key text primary key,d_value text)");
					d.execSQL("create table r_log(id integer primary key autoincrement,d_type text,d_key text,d_detail text,d_wfs integer,d_time text)");
					d.execSQL("create table r_fail(id integer primary key autoincrement,d_time text)");
					// The unique key over driver, time, place and behaviour lets savedriverWfs use
					// insert or ignore, so saving the same query result twice adds no rows.
					d.execSQL("create table r_driverwf(driverid integer,d_sj text,d_dd text,d_xw text,d_jf text,d_fk text,d_apk text,unique(driverid,d_sj,d_dd,d_xw))");
				}

				public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
				}
			}.getWritableDatabase();
		return db;
	}

	public void exec(String sql, Object... args) {
		db().execSQL(sql, args);
	}

	// 本地保存的值，没有时为""
	public String getValue(String key) {
		Cursor c = db().rawQuery("select d_value from r_value where d_key=?", new String[] { key });
		String v = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		return v;
	}

	public void setValue(String key, String value) {
		exec("insert or replace into r_value(d_key,d_value) values(?,?)", key, value);
	}

	// 按完整号牌读出最新保存的车辆
	public vehicle getonevehicle(String hphm) {
		vehicle v = new vehicle();
		// Matches the stored prefix and number joined together, so "鄂DA1234" finds the row with
		// d_sf "鄂D" and d_number "A1234". Ordering by id descending makes the most recently added
		// row win. With no match, all fields keep their empty defaults.
		Cursor c = db().rawQuery("select id,d_sf,d_number,d_hpzl,d_zs,d_eng from r_vehicle where d_sf||d_number=? order by id desc",
				new String[] { hphm });
		if (c.moveToFirst()) {
			v.id = c.getString(0);
			v.sf = c.getString(1);
			v.hphm = c.getString(2);
			v.hpzl = c.getString(3);
			v.zs = c.getString(4);
			v.engine = c.getString(5);
			v.号牌号码 = v.sf + v.hphm;
		}
		c.close();
		return v;
	}

	public void showmsg(String s) {
		Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
	}

	public void addfail() {
		exec("insert into r_fail(d_time) values(?)", System.currentTimeMillis());
	}

	// 保存驾驶人的违法记录，已保存的不重复保存
	public void savedriverWfs(int driverId, List<driverwfinfo> wfs, String apkname) {
		for (driverwfinfo w : wfs)
			exec("insert or ignore into r_driverwf(driverid,d_sj,d_dd,d_xw,d_jf,d_fk,d_apk) values(?,?,?,?,?,?,?)",
					driverId, w.sj, w.dd, w.xw, w.jf, w.fk, apkname);
	}

	public List<driverwfinfo> getdriverWfs(String driverId) {
		List<driverwfinfo> list = new ArrayList<driverwfinfo>();
		Cursor c = db().rawQuery("select d_sj,d_dd,d_xw,d_jf,d_fk from r_driverwf where driverid=? order by d_sj",
				new String[] { driverId });
		while (c.moveToNext()) {
			driverwfinfo w = new driverwfinfo();
			w.sj = c.getString(0);
			w.dd = c.getString(1);
			w.xw = c.getString(2);
			w.jf = c.getString(3);
			w.fk = c.getString(4);
			list.add(w);
		}
		c.close();
		return list;
	}

	// 从程序自带的违法代码表（assets/wfdm.txt：代码、违法行为、罚款、记分）读出罚款和记分
	public wfdm getdmxw(String xw) {
		wfdm dm = new wfdm();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(ctx.getAssets().open("wfdm.txt"), "UTF-8"));
			String line;
			while ((line = r.readLine()) != null) {
				String[] f = line.split("\t");
				// Only lines with exactly four tab-separated fields are checked, and the behaviour
				// is compared with the argument trimmed. The file is read to its end, so if
				// several lines match, the last one's fine and points are kept. If nothing
				// matches, or the asset cannot be read, both stay empty.
				if (f.length == 4 && f[1].equals(xw.trim())) {
					dm.fk = f[2];
					dm.jf = f[3];
				}
			}
			r.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dm;
	}
}
