/*
 * Shows one vehicle's details as a vertical list of label and value rows with share and copy
 * buttons. setvalue clears the panel, fills the map from the vehicle's fields and adds a row for
 * each non-empty value. getallvalue joins the same non-empty entries as text for both buttons.
 * When the vehicle's state is 9, only its info text is shown and the map keeps its earlier
 * contents.
 */
package com.landerex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jingzwz.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class vehinfo extends LinearLayout {
	private int id = 0;
	private Context ctx = null;
	public boolean rom = false;
	/**
	 * A HashMap, so row order and shared-text order follow hash order rather than put order; keys
	 * are overwritten on each setvalue call and never removed.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	public vehinfo(Context context) {
		super(context);
		this.ctx = context;
		this.setPadding(8, 4, 8, 4);
		this.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.wfbg));
		this.setOrientation(VERTICAL);// 竖向
		this.removeAllViews();
	}

	// 设置车辆对应的内容
	public void setvalue(vehicle vehicle) {
		this.setPadding(8, 4, 8, 4);

		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				1);
		this.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.wfbg));
		this.setOrientation(VERTICAL);// 竖向
		// Clears rows from any earlier call, so repeated calls do not stack.
		this.removeAllViews();
		if (vehicle.state != 9) {
			map.put("号牌号码", vehicle.号牌号码);
			hpzl hp = new hpzl(ctx);
			// The stored plate-type code is passed through getzhongwen before display.
			String hp0 = hp.getzhongwen(vehicle.hpzl);
			map.put("号牌类型", hp0);// 翻译过来
			map.put("交通违法记录", vehicle.wfs + "次");
			map.put("所有人", vehicle.所有人);
			map.put("状态", vehicle.状态);
			map.put("检验有效期止", vehicle.检验有效期止);
			map.put("强制报废期", vehicle.强制报废期);
			map.put("车身颜色", vehicle.车身颜色);
			map.put("身份证明号码", vehicle.身份证明号码);
			map.put("住所详细地址", vehicle.住所详细地址);
			map.put("联系电话", vehicle.联系电话);
			map.put("登记证书编号", vehicle.登记证书编号);

			Iterator<Map.Entry<String, String>> ite = map.entrySet()
					.iterator();
			while (ite.hasNext()) {
				Map.Entry<String, String> entry = ite.next();
				String key = entry.getKey();
				String value = entry.getValue();
				// Empty values get no row and are also left out of the shared text.
				if (value.length() > 0) {
					this.addView(new showview(ctx, key, value));
				}
			}

			// 分享和复制按钮
			LinearLayout lnbutton = new LinearLayout(ctx);
			Button bt1 = new Button(ctx);
			bt1.setText("信息分享");
			bt1.setOnClickListener(new onclickbt());
			Button bt3 = new Button(ctx);
			bt3.setText("复制");
			bt3.setOnClickListener(new onclickcopy());
			lnbutton.addView(bt1, lps);
			lnbutton.addView(bt3, lps);
			this.addView(lnbutton, lps);
		} else
			this.addView(new t(ctx, vehicle.info));
	}

	public String getallvalue() {
		Iterator<Map.Entry<String, String>> ite = map.entrySet()
				.iterator();
		StringBuilder sb = new StringBuilder();
		while (ite.hasNext()) {
			Map.Entry<String, String> entry = ite.next();
			String key = entry.getKey();
			String value = entry.getValue();
			// For entries "A"="x" and "B"="", the result is "A:x;".
			if (value.length() > 0) {
				sb.append(key + ":");// 先加入key
				sb.append(value + ";");// 加入value
			}
		}
		return sb.toString();
	}

	class onclickbt implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");

			intent.putExtra(Intent.EXTRA_SUBJECT, "车辆信息");
			intent.putExtra(Intent.EXTRA_TEXT, getallvalue());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The chooser is titled with the app_name resource.
			ctx.startActivity(Intent.createChooser(intent,
					getResources().getString(R.string.app_name)));
		}
	}

	class onclickcopy implements OnClickListener {
		public void onClick(View v) {
			new system().copy(ctx, getallvalue());

		}
	}

}
