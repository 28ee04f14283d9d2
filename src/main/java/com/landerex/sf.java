/*
 * Two spinners side by side, one of province characters and one of letters, whose positions map
 * straight back to characters in the two strings; getValue joins them, and setValue takes the
 * first two characters of a prefix.
 */
package com.landerex;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

// 号牌前缀选择：省份简称加发牌机关字母，如鄂D
public class sf extends LinearLayout {
	private static final String sheng = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
	private static final String zimu = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private Spinner spsheng;
	private Spinner spzimu;

	public sf(Context context) {
		super(context);
		spsheng = spinner(context, sheng);
		spzimu = spinner(context, zimu);
	}

	private Spinner spinner(Context context, String items) {
		Spinner sp = new Spinner(context, Spinner.MODE_DROPDOWN);
		// The lookahead split cuts between every character, giving one spinner item per character;
		// the padding step below keeps three quarters of the right padding, so 40 pixels becomes
		// 30 with integer division.
		sp.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
				items.split("(?!^)")));
		// 背景给下拉箭头右边留的空白太宽，320dp宽的屏幕上放不下省份汉字：少留四分之一，箭头不动
		sp.setPadding(sp.getPaddingLeft(), sp.getPaddingTop(), sp.getPaddingRight() * 3 / 4, sp.getPaddingBottom());
		addView(sp, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return sp;
	}

	public String getValue() {
		return "" + sheng.charAt(spsheng.getSelectedItemPosition())
				+ zimu.charAt(spzimu.getSelectedItemPosition());
	}

	public void setValue(String s) {
		// A character not in the list gives indexOf -1, which Math.max turns into the first item;
		// s needs at least two characters. For "鄂D" the positions are 16 and 3.
		spsheng.setSelection(Math.max(0, sheng.indexOf(s.charAt(0))));
		spzimu.setSelection(Math.max(0, zimu.indexOf(s.charAt(1))));
	}
}
