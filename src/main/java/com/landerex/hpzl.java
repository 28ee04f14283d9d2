/*
 * Plate-type spinner that shows Chinese names, while its code reports and accepts the matching
 * codes; the two arrays are parallel, so an entry must be added to both at the same index.
 */
package com.landerex;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

// 号牌种类选择：代码和中文名称
public class hpzl extends Spinner {
	private static final String[] dm = { "01", "02", "07", "08", "13", "15", "16", "23" };
	private static final String[] zhongwen = { "大型汽车", "小型汽车", "普通摩托车", "轻便摩托车",
			"低速车", "挂车", "教练汽车", "警用汽车" };

	public hpzl(Context context) {
		super(context, MODE_DROPDOWN);
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, zhongwen));
		// Starts on "02" so getValue has a valid position; setValue with an unknown code leaves
		// the selection unchanged, and getzhongwen returns "" for it.
		setValue("02");
	}

	public String getValue() {
		return dm[getSelectedItemPosition()];
	}

	public void setValue(String code) {
		for (int i = 0; i < dm.length; i++)
			if (dm[i].equals(code))
				setSelection(i);
	}

	public String getzhongwen(String code) {
		for (int i = 0; i < dm.length; i++)
			if (dm[i].equals(code))
				return zhongwen[i];
		return "";
	}
}
