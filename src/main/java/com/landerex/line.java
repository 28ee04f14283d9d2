/*
 * One-pixel-high grey separator: onMeasure takes the width from the parent's spec and forces the
 * height to 1 pixel.
 */
package com.landerex;

import android.content.Context;
import android.view.View;

// 分隔线
public class line extends View {
	public line(Context context) {
		super(context);
		setBackgroundColor(0xFFC0C0C0);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 1);
	}
}
