/*
 * Vertical layout that shows a driver record as labelled rows and can copy or share it as text.
 * showvalue loads seventeen label/value pairs from the driver object into map, redraws the rows
 * and adds a button row. getallvalue turns the same map into one string that both buttons use, so
 * the buttons reflect the latest showvalue call.
 */
package com.landerex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class driverinfoshow extends LinearLayout{
	/**
	 * Reused across calls; the labels are fixed, so each showvalue overwrites the old values.
	 * HashMap iteration does not follow the put order, so rows and copied text come in hash order.
	 */
	Map<String, String> map = new HashMap<String, String>();
	private Context ctx;
	public driverinfoshow(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		ctx = context;		
	}
	public void showvalue(driver driver0){
		LayoutParams lps = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1.0f);		
		map.put("姓名",driver0.name);
		map.put("证件号码",driver0.jszh);
		map.put("驾驶证状态",driver0.状态);
		map.put("累计记分",driver0.累计计分);
		map.put("超分日期",driver0.超分日期);
		map.put("下一清分日期",driver0.下一清分日期);
		map.put("下一审验日期", driver0.下一审验日期);
		map.put("性别", driver0.性别);
		map.put("出生日期", driver0.出生日期);
		map.put("登记住所详细地址", driver0.登记住所详细地址);
		map.put("联系住所详细地址", driver0.联系记住所详细地址);
		map.put("联系电话", driver0.联系电话);
		map.put("准驾车型", driver0.准驾车型);
		map.put("有效期始", driver0.有效期始);
		map.put("有效期止", driver0.有效期止);
		map.put("学习通知日期", driver0.学习通知日期);
		map.put("发证日期", driver0.发证日期);
		
		// Clearing first lets a repeated query replace the old rows and button row instead of
		// stacking them.
		removeAllViews();
		
		Iterator<Entry<String, String>> ite = map.entrySet().iterator();
		while (ite.hasNext()) {			
			Entry<String,String> entry = ite.next();			
		    String key = entry.getKey();   	
		    // Empty values are skipped; every field must be non-null, since a null value throws
		    // here.
		    if (entry.getValue().length() > 0)
		    	addView(new showview(ctx,key,entry.getValue()));
		}
		
        //下面加入分享按钮。
        LinearLayout lnbutton = new LinearLayout(ctx);
		Button bt1 = new Button(ctx);bt1.setText("信息分享");bt1.setOnClickListener(new share());		
		Button bt3 = new Button(ctx);bt3.setText("复制");bt3.setOnClickListener(new onclickcopy());
		
		// Both buttons use lps with weight 1.0, so they split the row width equally.
		lnbutton.addView(bt1,lps);lnbutton.addView(bt3,lps);

		addView(lnbutton,lps);
	}
	
	class onclickcopy implements View.OnClickListener{
		 public void onClick(View v) {			
			new system().copy(ctx, getallvalue());
		 }
	}
	 
	/**
	 * Joins non-empty entries as label:value; pairs, so two entries give "A:1;B:2;". Before any
	 * showvalue call the result is an empty string.
	 */
	public String getallvalue(){
		Iterator<Entry<String, String>> ite = map.entrySet().iterator();
		StringBuilder sb = new StringBuilder();
		while (ite.hasNext()) {			
			Entry<String,String> entry = ite.next();			
		    String key = entry.getKey();
		    String value = entry.getValue();
		    if (value.length() > 0){
		    	sb.append(key + ":");
		    	sb.append(value + ";");			
		    }
		}
		return sb.toString();
	}
	
	class share implements View.OnClickListener{
		 public void onClick(View v) {	        	
			 String s = getallvalue();

		     Intent intent = new Intent(Intent.ACTION_SEND);   
		     intent.setType("text/plain");   
		     intent.putExtra(Intent.EXTRA_SUBJECT, "");   
		     intent.putExtra(Intent.EXTRA_TEXT, s);           
		     // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when ctx is not an Activity.
		     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     ctx.startActivity(Intent.createChooser(intent, "驾驶人信息"));
		}
	}			 
}
