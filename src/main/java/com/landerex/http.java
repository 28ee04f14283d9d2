/*
 * Queries remote web pages for driver-license, vehicle and violation data and copies the parsed
 * results into driver, vehicle, wfinfo and driverwfinfo objects. Most query methods first store
 * the caller's driver or vehicle in a field. They then send a GBK form POST, or a GET through
 * HttpClient or a raw socket, with the caller's cookie, scan the reply line by line for error
 * markers, and hand the joined text to a parser that reads table cells by fixed index. Most
 * failures set state to 8 with a message in info instead of throwing, so callers check those
 * fields after each call. The cookie strings come from getcookie or getcookie2, and getcookie2
 * also fills the static update time that driverinforead copies.
 */
package com.landerex;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class http {
	/**
	 * Static, so every instance shares it. getcookie2 overwrites it and driverinforead copies it
	 * into the driver, so getcookie2 has to run first for a time to appear.
	 */
	public static String updateDataTime = "";
	private int xh = 0;
	private int retest = 0;
	// 存放查询结果的地方
	private vehicle vehicle = new vehicle();
	/**
	 * getdriverbaseinfo and getdriverinfo replace this with the caller's object, so the parsers
	 * write straight into it. driverread reads its cookie from here, so the driver must be stored
	 * before that call.
	 */
	private driver driverInfo = new driver();
	List<wfinfo> wdwfs = new ArrayList();
	/**
	 * driverwfdo only appends here, so rows from successive calls on one instance accumulate.
	 */
	List<driverwfinfo> driverwfobjs = new ArrayList();
	/**
	 * wfdo only appends parsed violations here, so records from successive calls accumulate.
	 * getbswfs hands out this same list.
	 */
	List<wfinfo> bswfs = new ArrayList();
	List<NameValuePair> nvpsref = new ArrayList();

	/**
	 * Sends ref as the raw query string of a GET with 10-second connect and read timeouts. It
	 * returns only the first response line, decoded as UTF-8. Any exception yields "". An empty
	 * body makes readLine return null, and that null is returned as is.
	 */
	public String getdm(String ref) {

		String strUrl = "http://m.service.example/android/qwfdm.asp?" + ref;
		new system().p(strUrl);
		String line = "";
		try {
			HttpGet httpget = new HttpGet(strUrl);
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParams = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			BufferedReader bufferedreader = new BufferedReader(
					new InputStreamReader(inputstream, "UTF-8"));

			line = bufferedreader.readLine();
			new system().p("查询返回信息:" + line);
			bufferedreader.close();
			inputstream.close();

		} catch (Exception e) {
			e.printStackTrace();
			line = "";
		}

		return line;
	}

	/**
	 * Joins every response line with no separator, so the page's line breaks are lost. The charset
	 * named in encode decodes the body, and both timeouts are 20 seconds. Any exception returns
	 * "", including the UnsupportedEncodingException from an unknown charset name.
	 */
	public String get(String strUrl, String encode) {
		StringBuilder sb2 = new StringBuilder();
		try {
			HttpGet httpget = new HttpGet(strUrl);
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParams = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			BufferedReader bufferedreader = new BufferedReader(
					new InputStreamReader(inputstream, encode));

			String line = null;

			while ((line = bufferedreader.readLine()) != null) {
				sb2.append(line);
			}
			bufferedreader.close();
			inputstream.close();

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		return sb2.toString();
	}

	/**
	 * Sends str as a UTF-8 string body. The reply is decoded with the platform default charset
	 * because the reader gets no charset, and its lines are concatenated as in get.
	 */
	public String post(String strUrl, String str) {
		StringBuilder sb2 = new StringBuilder();
		try {
			HttpPost httppost = new HttpPost(strUrl);
			httppost.setEntity(new StringEntity(str, "UTF-8"));
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParams = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			BufferedReader bufferedreader = new BufferedReader(
					new InputStreamReader(inputstream));

			String line = null;

			while ((line = bufferedreader.readLine()) != null) {
				sb2.append(line);
			}
			bufferedreader.close();
			inputstream.close();

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		return sb2.toString();
	}

	// 获取驾驶证基本信息
	public void getdriverbaseinfo(driver driver) {
		// Storing the argument first makes readDriverbaseinfo fill the caller's object. The form
		// is GBK-encoded and the page is read as GBK to match. Each line is checked for three
		// alert markers before it is appended. The first match sets state 8 with a message and
		// returns without parsing. Any exception sets state 8 with the connection message.
		driverInfo = driver;
		String strUrl = "http://www.jzjtgl.com/jzjjweb/brow/editdrv.jsp?CMDOK=CMDOK";
		BasicNameValuePair TEXTSFZMHM = new BasicNameValuePair("TEXTSFZMHM",
				driver.jszh);
		BasicNameValuePair TEXTDABH = new BasicNameValuePair("TEXTDABH",
				driver.dabh);
		BasicNameValuePair TEXTYZM = new BasicNameValuePair("TEXTYZM",
				driver.yzm);

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(TEXTSFZMHM);
		nvps.add(TEXTDABH);
		nvps.add(TEXTYZM);

		StringBuilder sb2 = new StringBuilder();
		try {
			HttpEntity requesthttpentity = new UrlEncodedFormEntity(nvps,
					"GBK");
			HttpPost httppost = new HttpPost(strUrl);
			httppost.setEntity(requesthttpentity);
			httppost.setHeader("Referer",
					"http://www.jzjtgl.com/jzjjweb/brow/editdrv.jsp");
			httppost.setHeader("Cookie", driver.cookie);

			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity = response.getEntity();

			InputStream inputstream = httpentity.getContent();

			BufferedReader bufferedreader = new BufferedReader(
					new InputStreamReader(inputstream, "GBK"));

			String line = null;

			while ((line = bufferedreader.readLine()) != null) {
				new system().p(line);
				// The markers are tested in this order on each line, so a line holding two of them
				// reports only the first.
				if (line.indexOf("window.alert(\"驾驶证号录入错") > -1) {
					driver.state = 8;
					driver.info = "驾驶证号录入错误,请修改后重新查询。";
					return;
				} else if (line.indexOf("window.alert(\"档案编号录入错") > -1) {
					driver.state = 8;
					driver.info = "档案编号录入错误,请修改后重新查询。";
					return;
				} else if (line.indexOf("alert(\"验证码录入错") > -1) {
					driver.state = 8;
					driver.info = "验证码录入错误,请返回重新查询。";
					return;
				} else
					sb2.append(line);
			}
			bufferedreader.close();
			inputstream.close();
			readDriverbaseinfo(sb2.toString());
		} catch (Exception e) {
			e.printStackTrace();
			driver.state = 8;
			driver.info = "连接服务器出现错误，请稍候再试。。。";
		}

	}

	/**
	 * Fields are assigned only when exactly 39 cells come back. Any other count, including an
	 * empty page, leaves the driver untouched and sets no error state. Labels and values
	 * alternate, so values are read at even indexes from 6 to 38, except 14 and 24.
	 */
	private void readDriverbaseinfo(String s) {
		// 找到驾驶证基本信息的table
		String tempstr = new str().getStr(s, ">驾驶证号<", "</table>");
		tempstr = new str().getSimpleStr(tempstr);
		List<String> tds = new str().getArrayStr(tempstr, "<td>", "</td>");
		for (int i = 0; i < tds.size(); i++) {
			new system().p(i + ":" + tds.get(i));
		}
		if (tds.size() == 39) {
			driverInfo.性别 = tds.get(6).trim();
			driverInfo.出生日期 = tds.get(8).trim();
			driverInfo.登记住所详细地址 = tds.get(10);
			driverInfo.联系记住所详细地址 = tds.get(12);

			driverInfo.联系电话 = tds.get(16);
			driverInfo.准驾车型 = tds.get(18);

			driverInfo.下一清分日期 = tds.get(20);
			driverInfo.下一审验日期 = tds.get(22);

			driverInfo.状态 = tds.get(26);
			driverInfo.有效期始 = tds.get(28);
			driverInfo.有效期止 = tds.get(30);

			driverInfo.累计计分 = tds.get(32);
			driverInfo.超分日期 = tds.get(34);
			driverInfo.学习通知日期 = tds.get(36);
			driverInfo.发证日期 = tds.get(38);

		}
	}

	// 查询指定驾驶证的基本信息
	public void getdriverinfo(driver driver) {
		// Works like getdriverbaseinfo, but the form adds the program_code, TEXTCCLZRQ and CMDOK
		// fields. A line containing ">对不起" also stops early: getStr is given that marker and "<",
		// and its result, prefixed with 对不起, becomes info. On success the same joined page is
		// parsed twice, by readDriverbaseinfo and by driverwfdo.
		driverInfo = driver;
		String strUrl = "http://www.jzjtgl.com/wap/editdrv.jsp";

		BasicNameValuePair program_code = new BasicNameValuePair(
				"program_code", "1");
		BasicNameValuePair TEXTSFZMHM = new BasicNameValuePair("TEXTSFZMHM",
				driver.jszh);
		BasicNameValuePair TEXTDABH = new BasicNameValuePair("TEXTDABH",
				driver.dabh);
		BasicNameValuePair TEXTCCLZRQ = new BasicNameValuePair("TEXTCCLZRQ",
				driver.lzrq);
		BasicNameValuePair TEXTYZM = new BasicNameValuePair("TEXTYZM",
				driver.yzm);
		BasicNameValuePair CMDOK = new BasicNameValuePair("CMDOK", " 提交 ");

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(program_code);
		nvps.add(TEXTSFZMHM);
		nvps.add(TEXTDABH);
		nvps.add(TEXTCCLZRQ);
		nvps.add(TEXTYZM);
		nvps.add(CMDOK);

		StringBuilder sb2 = new StringBuilder();
		try {
			HttpEntity requesthttpentity = new UrlEncodedFormEntity(nvps,
					"GBK");
			HttpPost httppost = new HttpPost(strUrl);
			httppost.setEntity(requesthttpentity);
			httppost.setHeader("Referer",
					"http://www.jzjtgl.com/wap/editdrv.jsp?program_code=1");
			httppost.setHeader("Cookie", driver.cookie);

			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity = response.getEntity();

			InputStream inputstream = httpentity.getContent();

			BufferedReader bufferedreader = new BufferedReader(
					new InputStreamReader(inputstream, "GBK"));

			String line = null;

			while ((line = bufferedreader.readLine()) != null) {
				new system().p(line);
				if (line.indexOf("window.alert(\"驾驶证号录入错") > -1) {
					driver.state = 8;
					driver.info = "驾驶证号录入错误,请修改后重新查询。";
					return;
				} else if (line.indexOf("window.alert(\"档案编号录入错") > -1) {
					driver.state = 8;
					driver.info = "档案编号录入错误,请修改后重新查询。";
					return;
				} else if (line.indexOf(">对不起") > -1) {
					driver.state = 8;
					String tmp = new str().getStr(line, ">对不起", "<");
					driver.info = "对不起" + tmp;
					return;
				} else
					sb2.append(line);
			}
			bufferedreader.close();
			inputstream.close();
			readDriverbaseinfo(sb2.toString());
			driverwfdo(sb2.toString());
		} catch (Exception e) {
			e.printStackTrace();
			driver.state = 8;
			driver.info = "连接服务器出现错误，请稍候再试。。。";
		}
	}

	private void readDriverinfo(String s) {
		// 找到驾驶证基本信息的table
		String tempstr = new str().getStr(s, ">驾驶证号<", "</table>");
		tempstr = new str().getSimpleStr(tempstr);
		List<String> tds = new str().getArrayStr(tempstr, "<td>", "</td>");
		for (int i = 0; i < tds.size(); i++) {
			new system().p(i + ":" + tds.get(i));
		}
		if (tds.size() == 39) {
			driverInfo.状态 = tds.get(26).trim();
			driverInfo.累计计分 = tds.get(32).trim();
			driverInfo.超分日期 = tds.get(34);
			driverInfo.学习通知日期 = tds.get(36);
			driverInfo.清分日期 = tds.get(20);
			driverInfo.审验日期 = tds.get(22);
			driverInfo.姓名 = tds.get(3);
			driverInfo.准驾车型 = tds.get(18);

		}
	}

	// 获取chunked格式的数据
	public String getchunck(InputStream is) {
		// buff holds the raw bytes read from is, including status line and headers. use collects
		// only the chunk payloads. Both are 20240 bytes, so a longer response is cut off at that
		// size.
		byte[] buff = new byte[20240];// 用来存放读取的数据，便于后面拼接
		byte[] use = new byte[20240];
		byte[] buffer = new byte[512];
		int buffpos = 0;
		int usepos = 0;
		int len;
		int bytecount = 0;
		StringBuilder sb2 = new StringBuilder();

		try {
			// Reading stops at end of stream, when buff is full, or when one read ends with the
			// bytes '0', CR, LF, CR, LF, the last-chunk terminator of chunked coding. The
			// terminator is noticed only when it falls at the end of a single read.
			while ((len = is.read(buffer)) != -1) {
				// 将buffer写入buff
				for (int i = 0; i < len && buffpos < buff.length; i++) {
					buff[buffpos++] = buffer[i];
				}
				bytecount += len;
				// 判断读取是否到结尾
				if (len >= 5 && buffer[len - 5] == 0x30
						&& buffer[len - 4] == 0x0D && buffer[len - 3] == 0x0A
						&& buffer[len - 2] == 0x0D && buffer[len - 1] == 0x0A)
					break;
				if (buffpos >= buff.length)
					break;
				new system().p("读取:" + bytecount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 处理buff的chunck
		// 首先找出每行的位置，并规律读取
		int start = 0;
		// An exception only ends the reading above; the parsing below still runs on whatever bytes
		// already reached buff.
		int i = 0;
		int line = 0;
		boolean chunked = false;
		boolean encodechunked = false;
		Log.d("test1", "获取到的数量:" + bytecount);
		// i is incremented before the CR LF test, so buff[0] is never taken as a CR. start marks
		// where the current line begins. Header lines after the first keep the previous CR LF at
		// their front, because start is left on that CR; the indexOf tests tolerate this.
		while (i + 2 < buffpos) {
			i++;
			// 找到换行
			if (buff[i] == 0x0D && buff[i + 1] == 0x0A) {
				line++;
				// Copies the bytes from start up to the CR into their own array so the line can be
				// decoded alone as GBK. If decoding fails, b stays empty.
				byte a[] = new byte[i - start];// 从开始读，到结束，
				for (int i2 = start; i2 < i; i2++) {
					a[i2 - start] = buff[i2];
				}
				String b = "";
				try {
					// 将读取到的一行转换成string
					b = new String(a, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// A line that is exactly "0" is the zero-size last chunk. The payload gathered in
				// use is then decoded as GBK and its lines are joined without separators.
				if (b.equals("0")) {
					Log.d("test1", "第" + line + "行退出");
					try {
						BufferedReader bufferedreader = new BufferedReader(
								new InputStreamReader(
										new ByteArrayInputStream(use), "GBK"));
						String line2;
						while ((line2 = bufferedreader.readLine()) != null) {
							new system().p(line2);
							sb2.append(line2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return sb2.toString();
				} else {
					Log.d("test1", "第" + line + "行" + b);
					// A header line holding this exact Content-Length text sets state 8 with the
					// captcha message on the vehicle field and returns "" before any body is
					// parsed.
					if (b.indexOf("Content-Length: 43") > -1) {
						vehicle.state = 8;
						vehicle.info = "验证码有误,请返回重新查询。";
						return "";
					}
					// 如果有那么后面的是chunk，转成整数
					if (b.indexOf("Transfer-Encoding: chunked") > -1) {
						// This header only arms the switch. Chunk parsing starts after the blank
						// line that ends the headers, which is detected below.
						encodechunked = true;
					}
					// In chunk mode each line is a hexadecimal size. Example: with use empty and
					// the line "1a", num is 26. i skips the CR LF, 26 bytes are copied into
					// use[0..25] and usepos becomes 26. i then jumps past the payload and its
					// trailing CR LF, so start lands on the next size line.
					if (chunked) {
						// Integer.parseInt throws NumberFormatException for anything that is not
						// plain hex, such as a size with a chunk extension, and nothing in this
						// loop catches it.
						int num = Integer.parseInt(b, 16);// 分几段读取
						Log.d("test1", "分段数量" + num);
						i = i + 2;
						Log.d("test1", "第分段读取开始:" + usepos);
						// A negative size, a chunk that runs past the bytes read, or one that
						// would overflow use stops parsing. The method then returns sb2, which is
						// still empty.
						if (num < 0 || i + num > buffpos
								|| usepos + num > use.length) {
							break;
						}
						for (int j = i; j < i + num; j++) {
							use[usepos++] = buff[j];
						}

						i = i + num + 2;
					}

					// 判断下次是否换段,如果有至少再跳过两行
					if (encodechunked && chunked == false) {
						// i still points at the CR ending this header line, so CR LF CR LF means
						// an empty line follows and the headers are over. i moves to the first
						// size line and chunk mode starts. encodechunked stays set, so this test
						// runs on every later header line until the blank line is reached.
						if (i + 3 < buffpos && buff[i] == 0x0D
								&& buff[i + 1] == 0x0A && buff[i + 2] == 0x0D
								&& buff[i + 3] == 0x0A) {
							i = i + 4;
							chunked = true;
						}
					}

					// 将i赋给start
					start = i;
				}
			}
		}
		// Reached when no "0" line is found, for example when the stream was cut short or parsing
		// stopped. It returns "" because sb2 is filled only in the "0" branch.
		return sb2.toString();
	}

	// 用来显示16进制
	public static String bytesToHexString(byte[] src) {
		// Each byte becomes two uppercase hex digits and a space, and & 0xFF maps negative bytes
		// to 0 to 255. For {0x0A, (byte)0xFF} the result is "0A FF ". A null or empty array gives
		// null, not "".
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv.toUpperCase());
			stringBuilder.append(" ");
		}
		return stringBuilder.toString();
	}

	// 读取driver信息
	public void driverinforead(String userStr) {
		// The text after the marker must split into more than 11 cells. Values sit at even indexes
		// 2 to 10, each after its label. Fewer cells set state 8 with the bad-data message. The
		// update time copied here comes from the static field that getcookie2 fills.
		String tempstr1 = new str().getStr(userStr, "Asking_R_BJL", "</table>");
		String tempstr = new str().getSimpleStr(tempstr1);

		List<String> tds = new str().getArrayStr(tempstr, "<td>", "</td>");
		for (int i = 0; i < tds.size(); i++) {
			new system().p(i + ":" + tds.get(i));
		}
		if (tds.size() > 11) {
			driverInfo.updateTime = updateDataTime;
			driverInfo.zjcx = tds.get(2);
			driverInfo.syrq = tds.get(4);
			driverInfo.yxqz = tds.get(6);
			driverInfo.ljjf = tds.get(8);
			driverInfo.zt = tds.get(10);
		} else {
			driverInfo.state = 8;
			driverInfo.info = "服务器返回数据有误,请重新查询..";
			return;
		}

	}

	// 将中文转换成unicode编码
	public String getunicode(String s) {
		// Builds %u escapes from the bytes of the "unicode" charset, Java's alias for UTF-16,
		// whose output starts with a two-byte byte-order mark. With the percent signs removed, the
		// loop skips the first four hex digits. Each later group of four is written with its
		// second byte pair first, so "ABCD" becomes "%uCDAB". Characters URLEncoder leaves
		// unescaped, such as ASCII letters, would shift this grouping, so every character of s is
		// expected to need escaping. If encode throws, "" is returned.
		String temp = "";

		try {
			temp = URLEncoder.encode(s, "unicode");
			temp = temp.replace("%", "");
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 4; i < temp.length() - 3; i = i + 4) {
				stringBuilder.append("%u");
				stringBuilder.append(temp.substring(i + 2, i + 4));
				stringBuilder.append(temp.substring(i, i + 2));
			}
			temp = stringBuilder.toString();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return temp;
	}

	// 查询指定车辆基本信息
	public void getvehiclebaseinfo(vehicle veh) {
		// Follows the same flow as getdriverbaseinfo for a vehicle. The GBK form carries hpzl, sf,
		// hphm, engine and yzm from veh. Two alert markers stop the read with state 8, and
		// otherwise the full page goes to readvehicleinfodo. Assigning the field first makes
		// errors and parsed values land on the caller's object.
		vehicle = veh;
		String strUrl = "http://www.jzjtgl.com/jzjjweb/brow/editveh.jsp?CMDOK=CMDOK";

		BasicNameValuePair TEXTHPZL = new BasicNameValuePair("TEXTHPZL",
				veh.hpzl);
		BasicNameValuePair TEXTHPHM1 = new BasicNameValuePair("TEXTHPHM1",
				veh.sf);
		BasicNameValuePair TEXTHPHM = new BasicNameValuePair("TEXTHPHM",
				veh.hphm);
		BasicNameValuePair TEXTCLSBDH = new BasicNameValuePair("TEXTCLSBDH",
				veh.engine);
		BasicNameValuePair TEXTYZM = new BasicNameValuePair("TEXTYZM", veh.yzm);

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(TEXTHPZL);
		nvps.add(TEXTHPHM1);
		nvps.add(TEXTHPHM);
		nvps.add(TEXTCLSBDH);
		nvps.add(TEXTYZM);
		StringBuilder sb2 = new StringBuilder();
		try {
			HttpEntity requesthttpentity = new UrlEncodedFormEntity(nvps,
					"GBK");
			HttpPost httppost = new HttpPost(strUrl);
			httppost.setEntity(requesthttpentity);
			httppost.setHeader("Referer",
					"http://www.jzjtgl.com/jzjjweb/brow/editveh.jsp");
			httppost.setHeader("Cookie", vehicle.cookie);

			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity = response.getEntity();

			InputStream inputstream = httpentity.getContent();

			BufferedReader bufferedreader = new BufferedReader(
					new InputStreamReader(inputstream, "GBK"));

			String line = null;

			while ((line = bufferedreader.readLine()) != null) {
				new system().p(line);

				if (line.indexOf("alert(\"号牌种类") > -1) {
					vehicle.state = 8;
					vehicle.info = "号牌种类、号牌号码或车辆识别代号填写有错误，请认真核对，稍候再查询。";
					return;
				}
				if (line.indexOf("alert(\"验证码录入错") > -1) {
					vehicle.state = 8;
					vehicle.info = "验证码录入错误,请返回重新查询。";
					return;
				}
				sb2.append(line);
			}
			bufferedreader.close();
			inputstream.close();

			// 处理数据
			readvehicleinfodo(sb2.toString());
		} catch (Exception e) {
			e.printStackTrace();
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请稍候再试。。。";
			return;
		}

	}

	/**
	 * Parses only when exactly 41 cells come back; other counts leave the vehicle unchanged with
	 * no error state. Values are read at even indexes between 2 and 40, skipping 6, 8, 18 and 28
	 * to 36.
	 */
	private void readvehicleinfodo(String s) {
		// 找到号牌号码所在的table
		String tempstr = new str().getStr(s, ">号牌号码</td>", "</table>");
		tempstr = new str().getSimpleStr(tempstr);
		List<String> tds = new str().getArrayStr(tempstr, "<td>", "</td>");
		for (int i = 0; i < tds.size(); i++) {
			new system().p(i + ":" + tds.get(i));
		}
		if (tds.size() == 41) {
			vehicle.中文品牌 = tds.get(2);
			vehicle.车辆型号 = tds.get(4).trim();
			vehicle.车身颜色 = tds.get(10);

			vehicle.身份证明号码 = tds.get(12);
			vehicle.所有人 = tds.get(14);
			vehicle.住所详细地址 = tds.get(16);
			vehicle.联系电话 = tds.get(20);

			vehicle.初次登记日期 = tds.get(22);
			vehicle.最近定检日期 = tds.get(24);
			vehicle.检验有效期止 = tds.get(26);

			vehicle.登记证书编号 = tds.get(38);
			vehicle.状态 = tds.get(40);

		}
	}

	/**
	 * TEXTHPHM gets vehicle.号牌号码 from index 2 on. That substring runs before the try, so a null
	 * value or one shorter than two characters throws to the caller instead of setting state 8.
	 * Reading stops after appending the first line that contains "</html>". The joined text goes
	 * to wfdo, which appends to bswfs.
	 */
	public void getwfinfo(vehicle veh) {
		vehicle = veh;
		String strUrl = "http://www.jzjtgl.com/wap/editveh.jsp";
		String Referer = "http://www.jzjtgl.com/wap/editveh.jsp?program_code=2";

		StringBuilder sb2 = new StringBuilder();
		BasicNameValuePair program_code = new BasicNameValuePair(
				"program_code", "2");
		BasicNameValuePair TEXTHPZL = new BasicNameValuePair("TEXTHPZL",
				vehicle.hpzl);
		BasicNameValuePair TEXTHPHM = new BasicNameValuePair("TEXTHPHM",
				vehicle.号牌号码.substring(2));
		BasicNameValuePair TEXTCLSBDH = new BasicNameValuePair("TEXTCLSBDH",
				vehicle.engine);
		BasicNameValuePair TEXTDJRQ = new BasicNameValuePair("TEXTDJRQ",
				vehicle.zs);
		BasicNameValuePair TEXTYZM = new BasicNameValuePair("TEXTYZM",
				vehicle.yzm);
		BasicNameValuePair CMDOK = new BasicNameValuePair("CMDOK", " 提交 ");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(program_code);
		nvps.add(TEXTHPZL);
		nvps.add(TEXTHPHM);
		nvps.add(TEXTCLSBDH);
		nvps.add(TEXTDJRQ);
		nvps.add(TEXTYZM);
		nvps.add(CMDOK);
		try {
			HttpEntity requesthttpentity = new UrlEncodedFormEntity(nvps,
					"GBK");
			HttpPost httppost = new HttpPost(strUrl);
			httppost.setHeader("Referer", Referer);
			httppost.setHeader("Cookie", veh.cookie);
			httppost.setEntity(requesthttpentity);

			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity = response.getEntity();

			InputStream inputstream = httpentity.getContent();

			BufferedReader bufferedreader = new BufferedReader(
					new InputStreamReader(inputstream, "GBK"));

			String line = null;

			while ((line = bufferedreader.readLine()) != null) {
				// Unlike the base vehicle query, only the plate marker and ">对不起" end this read
				// early; there is no captcha marker.
				if (line.indexOf("alert(\"号牌种类") > -1) {
					vehicle.state = 8;
					vehicle.info = "号牌种类、号牌号码或车辆识别代号填写有错误，请认真核对，稍候再查询。";
					return;
				} else if (line.indexOf(">对不起") > -1) {
					vehicle.state = 8;
					String tmp = new str().getStr(line, ">对不起", "<");
					vehicle.info = "对不起" + tmp;
					return;
				} else
					sb2.append(line);
				new system().p(line);
				if (line.indexOf("</html>") > -1) {
					break;
				}

			}
			wfdo(sb2.toString());
		} catch (Exception e) {
			e.printStackTrace();
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请稍候再试。。。";
		}

	}

	// 查询驾驶证信息，采用socket连接
	public void driverread(String url) {
		// Writes a hand-built HTTP/1.1 GET for url to a plain socket on port 80, with driverInfo's
		// cookie, and println adds one more line separator. The request asks for keep-alive, so
		// the server may keep the connection open; the loop relies on the "</body>" or "版权所有" line
		// to stop. Status and header lines are collected along with the page. The not-found
		// message sets state 8 and returns.
		StringBuilder sb = new StringBuilder();

		try {
			// 建立Socket连接
			Socket s = new Socket("www.anyangdx.com", 80);
			OutputStream out = s.getOutputStream();
			PrintWriter output = new PrintWriter(out, true);
			// 创建header
			sb.append("GET " + url + " HTTP/1.1\r\n");
			sb.append("Host: www.anyangdx.com\r\n");
			sb.append("Connection: keep-alive\r\n");
			sb.append("Content-Length: 0\r\n");
			sb.append("Cache-control: max-age=0\r\n");
			sb.append("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\r\n");
			sb.append("User-Agent: Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.27 (KHTML, like Gecko) Chrome/26.0.1386.0 Safari/537.27\r\n");
			sb.append("Content-Type: application/x-www-form-urlencoded\r\n");
			sb.append("Origin: http://www.anyangdx.com\r\n");
			sb.append("Referer: http://www.anyangdx.com/Web_Asking.aspx\r\n");
			sb.append("Accept-Encoding: deflate,sdch\r\n");
			sb.append("Accept-Language: zh-CN,zh;q=0.8\r\n");
			sb.append("Accept-Charset: GBK,utf-8;q=0.7,*;q=0.3\r\n");
			sb.append("Cookie: " + driverInfo.cookie + "\r\n\r\n");
			output.println(sb.toString());
			new system().p(sb.toString());
			StringBuilder sb1 = new StringBuilder();

			BufferedReader bufferedreader = new BufferedReader(
					new InputStreamReader(s.getInputStream(), "GBK"));
			String line;
			while ((line = bufferedreader.readLine()) != null) {
				if (line.indexOf("无法获取您的信息!请确保您的信息填写正确") > -1) {
					driverInfo.state = 8;
					driverInfo.info = "无法获取您的信息!请确保您的信息填写正确";
					return;
				} else if (line.indexOf("</body>") > -1
						|| line.indexOf("版权所有") > -1)
					break;
				else
					sb1.append(line);
				new system().p(line);

			}
			driverinforead(sb1.toString());
		} catch (Exception e) {
			e.printStackTrace();
			driverInfo.state = 8;
			driverInfo.info = "连接服务器出现错误，请稍候再试。。。";
		}
	}

	// 查询指定车辆违章信息，采用socket连接
	public void getwfinfo2(String url) {
		// Sends the same socket request as driverread, but with the vehicle field's cookie and no
		// not-found check. The text goes to wfdo, so records join bswfs with the vehicle field's
		// 号牌号码 as their plate.
		StringBuilder sb = new StringBuilder();

		try {
			// 建立Socket连接
			Socket s = new Socket("www.anyangdx.com", 80);
			OutputStream out = s.getOutputStream();
			PrintWriter output = new PrintWriter(out, true);
			// 创建header

			sb.append("GET " + url + " HTTP/1.1\r\n");
			sb.append("Host: www.anyangdx.com\r\n");
			sb.append("Connection: keep-alive\r\n");
			sb.append("Content-Length: 0\r\n");
			sb.append("Cache-control: max-age=0\r\n");
			sb.append("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\r\n");
			sb.append("User-Agent: Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.27 (KHTML, like Gecko) Chrome/26.0.1386.0 Safari/537.27\r\n");
			sb.append("Content-Type: application/x-www-form-urlencoded\r\n");
			sb.append("Origin: http://www.anyangdx.com\r\n");
			sb.append("Referer: http://www.anyangdx.com/Web_Asking.aspx\r\n");
			sb.append("Accept-Encoding: deflate,sdch\r\n");
			sb.append("Accept-Language: zh-CN,zh;q=0.8\r\n");
			sb.append("Accept-Charset: GBK,utf-8;q=0.7,*;q=0.3\r\n");
			sb.append("Cookie: " + vehicle.cookie + "\r\n\r\n");
			output.println(sb.toString());
			new system().p(sb.toString());
			// 接受返回数据

			StringBuilder sb1 = new StringBuilder();

			// 创建数据流
			BufferedReader bufferedreader = new BufferedReader(
					new InputStreamReader(s.getInputStream(), "GBK"));
			String line;
			while ((line = bufferedreader.readLine()) != null) {
				if (line.indexOf("</body>") > -1
						|| line.indexOf("版权所有") > -1)
					break;
				else
					sb1.append(line);// 将一行数据赋值给sb1
				new system().p(line);
			}
			wfdo(sb1.toString());

		} catch (Exception e) {
			e.printStackTrace();
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请稍候再试。。。";
		}
	}

	// 获取cookie
	public String getcookie() {
		// Fetches the page only to collect the cookies HttpClient stored from the reply. They are
		// joined as name=value pairs, each ending in ";": cookies A=1 and B=2 give "A=1;B=2;". No
		// cookies, or any exception, gives "". The body is closed without being read.
		String cookiestr = "";
		try {
			String strUrl = "http://www.jzjtgl.com/wap/editveh.jsp?program_code=2";
			HttpGet httpget = new HttpGet(strUrl);
			httpget.setHeader("Referer",
					"http://www.jzjtgl.com/wap/editveh.jsp?program_code=2");
			HttpClient httpclient = new DefaultHttpClient();

			HttpResponse response = httpclient.execute(httpget);
			HttpEntity httpentity = response.getEntity();

			InputStream is = httpentity.getContent();
			CookieStore mCookieStore = ((AbstractHttpClient) httpclient)
					.getCookieStore();
			List<Cookie> cookies = mCookieStore.getCookies();
			is.close();

			for (int i = 0; i < cookies.size(); i++) {
				String tempcook = cookies.get(i).getName();
				cookiestr = cookiestr + tempcook + "=" + cookies.get(i).getValue()
						+ ";";
			}
			new system().p("cookie:" + cookiestr);
		} catch (Exception e) {
			e.printStackTrace();
			cookiestr = "";
		}
		return cookiestr;
	}

	// 获取cookie和数据更新时间
	public String getcookie2() {
		// Joins the cookies like getcookie, and also reads the page as GBK up to the "</body>" or
		// "版权所有" line. getStr is given the marker ">数据更新:" and "</td>" on the table after the
		// ctl00 button id, and its result is stored in the static updateDataTime. An exception
		// returns "" and can leave updateDataTime unchanged.
		StringBuilder sb2 = new StringBuilder();
		String cookiestr = "";
		String line;
		try {
			String strUrl = "http://www.anyangdx.com/Web_Asking.aspx";
			HttpGet httpget = new HttpGet(strUrl);
			httpget.setHeader("Referer",
					"http://www.anyangdx.com/Web_Asking.aspx");
			HttpClient httpclient = new DefaultHttpClient();

			HttpResponse response = httpclient.execute(httpget);
			HttpEntity httpentity = response.getEntity();

			InputStream is = httpentity.getContent();
			CookieStore mCookieStore = ((AbstractHttpClient) httpclient)
					.getCookieStore();
			List<Cookie> cookies = mCookieStore.getCookies();

			for (int i = 0; i < cookies.size(); i++) {
				String tempcook = cookies.get(i).getName();
				cookiestr = cookiestr + tempcook + "="
						+ cookies.get(i).getValue() + ";";
			}

			BufferedReader bufferedreader = new BufferedReader(
					new InputStreamReader(is, "GBK"));

			while ((line = bufferedreader.readLine()) != null) {
				if (line.indexOf("</body>") > -1
						|| line.indexOf("版权所有") > -1) {
					break;
				} else
					sb2.append(line);
			}
			String tempstr = new str().getStr(sb2.toString(),
					"ctl00_ContentPlaceHolder1_ACInf_Btn", "</table>");
			// find updateDataTime
			updateDataTime = new str().getStr(tempstr, ">数据更新:",
					"</td>");
		} catch (Exception e) {
			e.printStackTrace();
			cookiestr = "";
		}
		return cookiestr;
	}

	// 解析返回的车辆信息
	public void getinfo(String userStr) {
		// A reply shorter than 100 characters counts as empty and sets state 8 on the vehicle
		// field. Otherwise only the part getStr returns for the "机动车基本信息" marker and "</table>"
		// goes to getvehinfo.
		new system().p("接收到的信息:" + userStr);

		if (userStr.length() < 100) {
			vehicle.state = 8;
			vehicle.info = "交警查询服务器出现故障，服务器未返回任何数据。请稍候再试。";
		} else {
			String tmp = new str().getStr(userStr, "机动车基本信息", "</table>");
			getvehinfo(tmp);
		}
	}

	/**
	 * Line breaks, tabs and "&nbsp;" are removed; ordinary spaces stay, and only the final trim
	 * drops outer ones. The regex turns any td tag with attributes into a bare "<td>", so '<td
	 * class="v">' becomes '<td>'. A plain "<td>" is left alone because "[^>]+" needs at least one
	 * character before ">".
	 */
	public void getvehinfo(String userStr) {
		// 去除字符串中的换行，tab，回车，空格
		String s = userStr.replace("\n", "").replace("\t", "").replace("\r", "")
				.replace("&nbsp;", "");
		// 将带属性的td标签替换为<td>
		// 初始化一个pattern，也就是规则
		Pattern p = Pattern.compile("<td[^>]+.>");
		// 开始匹配
		String s1 = p.matcher(s).replaceAll("<td>").trim();
		// 从处理过的字符串中提起所有的td标签中的内容
		List<String> tds = new str().getArrayStr(s1, "<td>", "</td>");
		// Needs at least 20 cells. Values sit at odd indexes 1 to 19, each after its label. A
		// shorter list leaves the vehicle unchanged without an error state.
		if (tds.size() > 19) {
			vehicle.机动车所有人 = tds.get(19);
			vehicle.号牌种类 = tds.get(1);
			vehicle.号牌号码 = tds.get(3);
			vehicle.中文品牌 = tds.get(5);
			vehicle.车辆型号 = tds.get(7);
			vehicle.车辆类型 = tds.get(9);
			vehicle.车身颜色 = tds.get(11);
			vehicle.检验有效期止 = tds.get(13);
			vehicle.强制报废期止 = tds.get(15);
			vehicle.机动车状态 = tds.get(17);
		}

	}

	public List<wfinfo> getwdwfs() {
		return wdwfs;
	}

	// 获取本设备所有的违章信息
	public List<wfinfo> getbswfs() {
		return bswfs;
	}

	/**
	 * Returns whichever object the last vehicle query stored in the field, or the one created with
	 * the instance.
	 */
	public vehicle getvehicle() {
		return vehicle;
	}

	/**
	 * Each violation spans 23 cells, and i + 22 < size lets only complete groups through. So 46
	 * cells give records at 0 and 23, while 45 give one and drop the partial group. Each record is
	 * one "<#>"-separated string with the vehicle field's plate first. Only strings that setvalue
	 * accepts are added to bswfs.
	 */
	public void wfdo(String userStr) {
		String tempstr = new str().getStr(userStr, "电子眼查询", "</table>");
		tempstr = new str().getSimpleStr(tempstr);

		List<String> td = new str().getArrayStr(tempstr, "<td>", "</td>");
		for (int b = 0; b < td.size(); b++) {
			new system().p(b + ":" + td.get(b));
		}
		for (int i = 0; i + 22 < td.size(); i = i + 23) {
			wfinfo info = new wfinfo();
			StringBuilder sb1 = new StringBuilder();

			sb1.append(vehicle.号牌号码 + "<#>");// 车牌号
			sb1.append(td.get(i + 5) + "<#>");// 违章时间
			sb1.append(td.get(i + 7) + "<#>");// 违章地点
			// 扣分和罚款需要从数据库查询
			String xw = td.get(i + 9);
			// getdmxw runs for every record with the behaviour text. Its fk fills the fifth slot
			// only when cell i+11 is empty, while its jf always fills the sixth.
			wfdm dm = new database().getdmxw(xw);
			sb1.append(xw + "<#>");// 违章行为
			// 罚款为空时从数据库读取
			if (td.get(i + 11).length() == 0) {
				sb1.append(dm.fk + "<#>");
			} else
				sb1.append(td.get(i + 11) + "<#>");
			// 扣分从数据库读取
			sb1.append(dm.jf + "<#>");
			// The remaining slots take cells 13, 15, 19, 17, 21 and 3 in that order, so 19 comes
			// before 17. The last two keep a space before "<#>", and setvalue receives it as part
			// of the string.
			sb1.append(td.get(i + 13) + "<#>");
			sb1.append(td.get(i + 15) + "<#>");
			sb1.append(td.get(i + 19) + "<#>");
			sb1.append(td.get(i + 17) + "<#>");
			sb1.append(td.get(i + 21) + " <#>");
			sb1.append(td.get(i + 3) + " <#>");
			if (info.setvalue(sb1.toString()))
				bswfs.add(info);
		}

	}

	// 驾驶人违法记录：每条10格，违法时间、地点、行为、记分、罚款依次在奇数格
	void driverwfdo(String userStr) {
		// Works like wfdo with groups of 10 cells and no database lookup. 25 cells give records at
		// 0 and 10, and the last five are dropped.
		String tempstr = new str().getStr(userStr, "驾驶人违法记录", "</table>");
		List<String> td = new str().getArrayStr(new str().getSimpleStr(tempstr), "<td>", "</td>");
		for (int i = 0; i + 9 < td.size(); i = i + 10) {
			driverwfinfo info = new driverwfinfo();
			info.sj = td.get(i + 1);
			info.dd = td.get(i + 3);
			info.xw = td.get(i + 5);
			info.jf = td.get(i + 7);
			info.fk = td.get(i + 9);
			driverwfobjs.add(info);
		}
	}

	// 图片查询部分

	// 获取图片地址
	public List<String> getImgUrl(vehicle veh) {
		// ran gets Math.random(), so each call's URL differs. Failures set state 8 on the vehicle
		// field, which this method does not replace with veh, so they land on the object the last
		// vehicle query stored. On failure an empty list is returned.
		List<String> imgUrl = new ArrayList();
		String strUrl = "http://www.jhga.gov.cn/Ajax/jdcwz.aspx?ran="
				+ Math.random() + "&id=" + veh.id;
		String Referer = "http://www.jhga.gov.cn/Service/Interface/JDCList.aspx";
		Log.d("test1", strUrl);
		StringBuilder sb2 = new StringBuilder();
		try {
			HttpGet httpget = new HttpGet(strUrl.trim());
			httpget.setHeader("Referer", Referer);
			httpget.setHeader("Cookie", veh.cookie);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity httpentity = response.getEntity();

			InputStream inputstream = httpentity.getContent();

			BufferedReader bufferedreader = new BufferedReader(
					new InputStreamReader(inputstream, "GBK"));

			String line = null;

			while ((line = bufferedreader.readLine()) != null) {
				sb2.append(line);
				new system().p(line);
			}
			imgUrl = detaildo(sb2.toString());
		} catch (Exception e) {
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请稍候再试。。。";
			e.printStackTrace();
		}
		return imgUrl;
	}

	// 分段读取图片地址到imgUrl里去
	public List<String> detaildo(String userStr) {
		// Asks getArrayStr for the pieces between "src='" and "'/>". At most the first three are
		// logged, and the whole list is returned.
		List<String> imgUrl = new str().getArrayStr(userStr, "src='", "'/>");
		for (int i = 0; i < 3 && i < imgUrl.size(); i++)
			Log.d("test1", "获取到的图片数据" + imgUrl.size() + imgUrl.get(i));
		return imgUrl;
	}
}
