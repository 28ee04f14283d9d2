/*
 * Vertical list of one driver's saved offences, oldest time first; each record adds a text row and
 * a separator, so the child count is twice the record count.
 */
package com.landerex;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

// 本机保存的一个驾驶人的违法记录，每条一行
public class driverwfs extends LinearLayout {
	public driverwfs(Context context, String saveid) {
		super(context);
		setOrientation(VERTICAL);
		List<driverwfinfo> wfs = new database().getdriverWfs(saveid);
		for (driverwfinfo w : wfs) {
			addView(new t(context, w.sj + " " + w.dd + "\n" + w.xw + "\n记分:" + w.jf + " 罚款:" + w.fk));
			addView(new line(context));
		}
	}
}
