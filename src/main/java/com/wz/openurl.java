/*
 * Activity whose only view is a WebView, loading the help page packaged in the APK's assets.
 */
package com.wz;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

// 帮助页：程序自带的assets/help.html
public class openurl extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webview = new WebView(this);
		setContentView(webview);
		webview.loadUrl("file:///android_asset/help.html");
	}
}
