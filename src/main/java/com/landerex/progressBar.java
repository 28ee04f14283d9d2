/*
 * Row of five equal-width, 12-pixel-high segments, hidden until setlight shows the row and
 * highlights one segment.
 */
package com.landerex;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

// 查询进度：setlight(n)点亮第n步，setNone()隐藏
public class progressBar extends LinearLayout {
	private View[] steps = new View[5];

	public progressBar(Context context) {
		super(context);
		setPadding(4, 4, 4, 4);
		for (int i = 0; i < steps.length; i++) {
			steps[i] = new View(context);
			LayoutParams lp = new LayoutParams(0, 12, 1);
			lp.setMargins(2, 0, 2, 0);
			addView(steps[i], lp);
		}
		setNone();
	}

	public void setlight(int n) {
		setVisibility(VISIBLE);
		// The index wraps modulo five, so setlight(7) highlights segment 2; a negative n gives a
		// negative remainder, and then no segment is highlighted.
		for (int i = 0; i < steps.length; i++)
			steps[i].setBackgroundColor(i == n % steps.length ? 0xFF1E5AA8 : 0xFFD0D8E8);
	}

	public void setNone() {
		setVisibility(GONE);
	}
}
