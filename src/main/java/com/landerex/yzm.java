/*
 * Captcha row of label, image and input in equal thirds. The constructor starts a thread that
 * downloads the image, posts it to the UI thread, and then saves the response cookies as
 * "name=value;" pairs. Queries read getYZM and getCookie so that the typed code and the session it
 * belongs to travel together.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 验证码框：在后台线程取验证码图片，保存网站随图片设置的cookie。
 */
public class yzm extends LinearLayout {
	private ImageView image;
	private EditText edit;
	/**
	 * Volatile because the loader thread writes it and the UI thread reads it; it stays "" until
	 * the image loads, and stays "" for good if loading fails.
	 */
	private volatile String cookie = "";

	public yzm(Context context, final String imageUrl) {
		super(context);
		setPadding(4, 4, 4, 4);
		addView(new t(context, "验证码"), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		image = new ImageView(context);
		addView(image, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		edit = new EditText(context);
		addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		new Thread(new Runnable() {
			public void run() {
				load(imageUrl);
			}
		}).start();
	}

	private void load(String imageUrl) {
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			byte[] png = EntityUtils.toByteArray(httpclient.execute(new HttpGet(imageUrl)).getEntity());
			final Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
			// Views may only be touched from the UI thread, so the bitmap is handed over with
			// post.
			post(new Runnable() {
				public void run() {
					image.setImageBitmap(bitmap);
				}
			});
			String s = "";
			List<Cookie> cookies = httpclient.getCookieStore().getCookies();
			// Two cookies a=1 and b=2 give "a=1;b=2;".
			for (int i = 0; i < cookies.size(); i++)
				s = s + cookies.get(i).getName() + "=" + cookies.get(i).getValue() + ";";
			cookie = s;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getYZM() {
		return edit.getText().toString().trim();
	}

	public String getCookie() {
		return cookie;
	}

	public void setnone() {
		setVisibility(GONE);
	}
}
