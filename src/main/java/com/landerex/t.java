/*
 * TextView label with 16sp text and 4-pixel padding on every side.
 */
package com.landerex;

import android.content.Context;
import android.widget.TextView;

// 标签
public class t extends TextView {
	public t(Context context, String s) {
		super(context);
		setText(s);
		setTextSize(16);
		setPadding(4, 4, 4, 4);
	}
}
