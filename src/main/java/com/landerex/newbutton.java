/*
 * Button whose label is fixed at construction, such as chat's Send.
 */
package com.landerex;

import android.content.Context;
import android.widget.Button;

// 整行宽的按钮
public class newbutton extends Button {
	public newbutton(Context context, String title) {
		super(context);
		setText(title);
	}
}
