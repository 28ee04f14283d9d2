/*
 * Title-bar button: addto creates one, sizes it from the screen width and pins it left, right or
 * centre in the given RelativeLayout, then returns it so a click listener can be attached.
 */
package com.wz;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * 标题栏按钮：kind 1 左，2 右，3 中间（加粗）。
 */
public class newb extends Button {
	public newb(Context context, String title, int kind) {
		super(context);
		setText(title);
		setSingleLine(true);
		if (kind == 3)
			setTypeface(Typeface.DEFAULT_BOLD);
	}

	public void settitle(String title) {
		setText(title);
	}

	// 放到标题栏上：两边各占屏宽的1/4，中间占1/2
	public static newb addto(RelativeLayout rltitle, String title, int kind) {
		newb b = new newb(rltitle.getContext(), title, kind);
		int width = rltitle.getResources().getDisplayMetrics().widthPixels;
		// On a 480-pixel screen, the middle button is 240 wide and a side one is 120; any kind
		// other than 1 or 2 is centred.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(kind == 3 ? width / 2 : width / 4,
				LayoutParams.FILL_PARENT);
		rlp.addRule(kind == 1 ? RelativeLayout.ALIGN_PARENT_LEFT
				: kind == 2 ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL);
		rltitle.addView(b, rlp);
		return b;
	}
}
