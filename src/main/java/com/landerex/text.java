/*
 * Explanatory TextView, slightly smaller at 14sp, with 8-pixel padding on each side.
 */
package com.landerex;

import android.content.Context;
import android.widget.TextView;

// 说明文字
public class text extends TextView {
	public text(Context context, String s) {
		super(context);
		setText(s);
		setTextSize(14);
		setPadding(8, 8, 8, 8);
	}
}
