/*
 * Empty horizontal LinearLayout placed where a banner would go; it shows nothing.
 */
package com.landerex;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 广告条的替身（stand-in）：广告服务不在此重建，这里只是一个空的占位视图。
 */
public class addgg extends LinearLayout {
	public addgg(Context context) {
		super(context);
	}
}
