/*
 * One result row: a grey key and its value in zero-width cells weighted 2 to 3, so the key takes
 * two fifths of the width.
 */
package com.landerex;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

// 结果卡片的一行："key value"
public class showview extends LinearLayout {
	public showview(Context context, String key, String value) {
		super(context);
		setPadding(4, 2, 4, 2);
		TextView k = new t(context, key);
		k.setTextColor(0xFF555555);
		addView(k, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
		addView(new t(context, value), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
	}
}
