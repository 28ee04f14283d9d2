/*
 * Activity that shows the driver handed over by the launching intent and, when the centre title
 * button is pressed, runs one network lookup for that driver. onCreate builds the title bar and a
 * vertical content list, and getref copies the intent extras into the shared driver0 object.
 * chaxun checks the entered code, marks a query as running through wfquery, starts a one-second
 * ticker (handler plus ThreadTime) and runs a Task. Task's onPostExecute sets wfquery back to true
 * and fills infoView; the next tick then stops the ticker, hides the progress bar, or shows an
 * alert when driver0.state is 8. exitact sets actExit so that a result arriving late draws
 * nothing.
 */
package com.landerex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jingzwz.R;
import com.wz.newb;

import java.util.ArrayList;
import java.util.List;

public class driverbase extends Activity{
 
	private yzm captchaView;
	private driverinfoshow infoView;
	private progressBar progressbar;	
	private LinearLayout contentLayout = null;   
	private AlertDialog alertDialog = null;  
	/**
	 * chaxun sets this false and Task.onPostExecute or qfinish set it back; the handler reads it
	 * on every tick to decide whether to stop.
	 */
	private boolean wfquery = true;// 没有查询在进行
	/**
	 * Set by exitact and checked in onPostExecute and qfinish, so a result that arrives after
	 * finish() does not touch the views.
	 */
	private boolean actExit = false;
	/**
	 * One record shared by every step: getref fills its identity fields, onPreExecute adds the
	 * cookie and the entered code, the http call works on it, and showvalue and saveLog read it
	 * afterwards.
	 */
	private driver driver0 = new driver();
	/**
	 * Ticks since the current query started; chaxun resets it and the centre title shows it as
	 * 查询(n).
	 */
	private int queryTime = 0;
	private Activity act = this;
	private driverwfs wfList = null;
	private newb buttoncenter = null;  	
	/**
	 * Weighted full-width params reused for the bottom button, the text block and any view that
	 * qfinish appends; onCreate adds margins of 4, 1, 4 and 1 pixels.
	 */
	private LinearLayout.LayoutParams lpsnr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  				 
		setContentView(R.layout.infolist);
		//--------------------------------------
		//加入标题
		RelativeLayout rltitle = (RelativeLayout)findViewById(R.id.rlmaintitle);		
		// The left and right buttons each take a quarter of the screen width and the centre one
		// takes half, so a 720-pixel screen gives 180, 180 and 360 pixels.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams( new system().getScreenWidth(act)/4,LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);	
				
		newb  newbback = new newb(act,"返回",1);							
		rltitle.addView(newbback,rlp);		
		newbback.setOnClickListener(new onclickback());
		
		RelativeLayout.LayoutParams rlpright = new RelativeLayout.LayoutParams( new system().getScreenWidth(act)/4,LayoutParams.FILL_PARENT);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				
		newb  newbhelp = new newb(act,"历史记录",2);		
		rltitle.addView(newbhelp,rlpright);
		newbhelp.setOnClickListener(new hlistclick());
		
		RelativeLayout.LayoutParams rlpcenter = new RelativeLayout.LayoutParams( new system().getScreenWidth(act)/2,LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// Kept in a field because the handler rewrites its title on every tick.
		buttoncenter = new newb(act,"查询",3);
		rltitle.addView(buttoncenter,rlpcenter);
		buttoncenter.setOnClickListener(new myclick());
		
		//--------------------------------------			
		try {				
			// Any exception from here to the end of setup is printed and ends the activity through
			// exitact. The database is built with this activity before getref and before the later
			// calls that take no arguments.
			new database(this);
			getref();
			//下面是自定义的验证码适用
			captchaView = new yzm(act,
					"http://www.jzjtgl.com/jzjjweb/jym/image.jsp?para=4");//自定义验证码
			
			lpsnr.setMargins(4, 1, 4, 1);
			contentLayout = (LinearLayout) this.findViewById(R.id.ln);
	        contentLayout.addView(new addgg(act));//广告条	        
	        progressbar = new progressBar(this);
	        contentLayout.addView(progressbar);
	        contentLayout.addView(captchaView);//加入验证码框
	        	        	        	        
	        infoView = new driverinfoshow(act);
	        contentLayout.addView(infoView);//加入驾驶人信息框
	        
	        // wfList is built from driver0.saveid, so getref must have run before this line.
	        wfList = new driverwfs(act,driver0.saveid);
	        contentLayout.addView(wfList);
	        
	        newbutton btgz = new newbutton(act,"联系客服");		 
	        btgz.setOnClickListener(new onclickgz());
	        contentLayout.addView(btgz,lpsnr);				
	        
	        contentLayout.addView(new text(act,this.getResources().getString(R.string.driverinfo)),lpsnr);
		 } catch (Exception e) {
			e.printStackTrace();
			exitact();
		 }
	}
	
	public void chaxun(){
		// The entered code is checked before the running-query guard, so an empty code gets the
		// prompt even while a query is running.
		if (captchaView.getYZM().length() == 0){
			new database().showmsg("请输入验证码后查询");
			return;
		}
		// 查询进行中再点查询不再起第二个计时和查询；上次查完还没走的一次计时也去掉
		if (!wfquery)
			return;
		handler.removeCallbacks(ThreadTime);
		//--------------------
		captchaView.setnone();
        InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);		
		//--------------------
        queryTime = 0;
        wfquery = false;
        // Clearing state stops a value of 8 left over from the last query from raising the alert
        // again when this query's ticks check it.
        driver0.state = 0;
        // The worker thread only sends the first message, so queryTime becomes 1 at once; later
        // ticks come from the handler's own postDelayed on its thread.
        new Thread(ThreadTime).start();	//进度条
        new Task().execute("info");//网络查询
	}
	
	//退出
    public void exitact(){       	
    	// Removing pending ticks stops the handler from rescheduling itself after finish().
    	handler.removeCallbacks(ThreadTime);
    	handler.removeCallbacks(Threadtestquery);
    	actExit = true;
        finish(); 
    }
	  
   	//接收上一个窗口传递进来的驾驶人信息
	public void getref(){
		Intent it = act.getIntent();
		driver0.id = it.getStringExtra("id");
		driver0.name = it.getStringExtra("name");
		driver0.dabh = it.getStringExtra("dabh");
		driver0.jszh = it.getStringExtra("jszh");
		// saveid is dabh from its seventh character on; for example, a 12-character dabh gives a
		// 6-character id. A missing or shorter dabh throws, and onCreate then ends the activity.
		driver0.saveid = driver0.dabh.substring(6);
		//从本地数据库读取lzrq
		driver0.lzrq = new database().getValue(driver0.dabh);
	}

	/**
	 * Marks the query as done, records a failure through database.addfail and appends a view built
	 * from driver0.info; once actExit is set it does nothing.
	 */
	public void qfinish() {
		//结束
		if (!actExit){	//程序在退出时不再处理		
			wfquery = true;	
			new database().addfail();				
			//加入失败窗口
			contentLayout.addView(new t(act,this.driver0.info),lpsnr);
		}
	}
	
	//消息，用于进度条
	Handler handler = new Handler(){
		public void handleMessage(Message msg){			
			// Only a message whose bundle holds the key "msg", as ThreadTime sends, advances the
			// count, yet every message still schedules another tick below.
			if (msg.getData().get("msg")!=null){
				queryTime++;		
				//更新标题上的计数
				buttoncenter.settitle("查询(" + queryTime + ")");
			}
			// Each tick schedules the next one 1000 ms later, so queryTime counts seconds: after 5
			// ticks the title reads 查询(5). The ticking stops only when the branch below removes
			// the callback it has just posted, or when exitact or a new query removes it.
			handler.postDelayed(ThreadTime, 1000);		
			// Once wfquery is true, the tick that was just posted is removed, so the ticker ends
			// at most one second after onPostExecute runs.
			if (wfquery){
				//已查完，结束进度条							
				//查询状态异常时弹出提示				
				if (driver0.state == 8)
					new showAlertDialog().show(act,driver0.info);				
				handler.removeCallbacks(ThreadTime);				
				progressbar.setNone();
			}else{
				progressbar.setlight(queryTime);
			}
		}
	};
	Runnable ThreadTime = new Runnable(){//线程，时间
		public void run() {			
        	sendmsg("msg","start");
		}
	};
	Runnable Threadtestquery = new Runnable(){
		public void run() {						
		}
	};
	Runnable ThreadgetCookie = new Runnable(){
		public void run() {						
		}
	};
	//发送消息	
    public void sendmsg(String option,String str){
    	Bundle data = new Bundle(); 
    	data.putString(option, str);
    	Message msg = handler.obtainMessage(); 
    	msg.setData(data);    		    		    	
    	handler.sendMessage(msg);
    }  		 
	  
	 /**
	  * One lookup: onPreExecute copies the cookie and entered code from captchaView into driver0
	  * on the UI thread, doInBackground runs the http call on driver0 in the background, and
	  * onPostExecute draws the result on the UI thread.
	  */
	 class Task extends AsyncTask<String, Integer, String> {        
	        String updateDataTime = "";
	        List<driverwfinfo> wfObjects  = new ArrayList<driverwfinfo>();
	        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
	        		LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        @Override
	        protected void onPreExecute() {//在doInBackground方法之前调用在UI线程，可以做一些准备 工作，如弹出一个进度条对话框等	        		   
	        	driver0.cookie = captchaView.getCookie();
	        	driver0.yzm = captchaView.getYZM();
	            super.onPreExecute();
	        }
	      
	        @Override
	        protected void onPostExecute(String result) { //在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用         	        	                  
	        	super.onPostExecute(result);   
	            // wfquery turns true whatever the outcome so the next tick ends the progress bar;
	            // with state 8 the views are not filled, and the tick shows driver0.info in an
	            // alert.
	            wfquery = true;                        	
	        	if (!actExit && driver0.state != 8){
	        		infoView.showvalue(driver0);     		        		
	        		new system().saveLog(driver0);
	        	}	        
	        }

	        @Override
	        protected String doInBackground(String... params) {// 必须重写的方法，在这个方法里执行后台任务，完成后，返回的结果将会被传到onPostExecute 方法
	            http h = new http();
	            h.getdriverbaseinfo(driver0);	    		
	            wfObjects = h.driverwfobjs;	    		
	    		
	            return "";// 返回的结果将会被传到onPostExecute 方法
	        }
	    }
	
	 //退出键
	 class onclick implements View.OnClickListener{
		 public void onClick(View v) {				
			 exitact(); 
		}
	 }	
		
	 class onclickback implements View.OnClickListener{
		 public void onClick(View v) {				
			 exitact(); 
		}
	 }
	 
	 class myclick implements View.OnClickListener{
		 public void onClick(View v) {				
			 chaxun(); 
		}
	 }
	 
	 class onclickcancle implements View.OnClickListener{
		 public void onClick(View v) {				
			 alertDialog.dismiss();
		}
	 }
	 
	 class onclickgz implements View.OnClickListener{
		public void onClick(View v) {
			// Opens chat and passes the title of this query screen under "str".
			Intent it = new Intent();
		    it.putExtra("str","驾驶人信息查询");
		    it.setClass(act, chat.class);
		    act.startActivity(it);
		}
	 }			 	
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 switch (keyCode) {
			 case KeyEvent.KEYCODE_BACK:
				 // Only the first event of a held Back key exits; auto-repeat events have a
				 // non-zero repeat count.
				 if (event.getRepeatCount() == 0) {	     	
					 exitact();
				 }
		 }			
		 return false;
	 }

	class hlistclick implements View.OnClickListener{
		public void onClick(View v) {			
        	Intent intent = new Intent();
	      	intent.setClass(act,driverwfhlist.class );
	      	// The history screen gets saveid under "driverid" and is started with request code 1.
	      	intent.putExtra("driverid",driver0.saveid);	      	     	
	      	act.startActivityForResult(intent,1);
		}
	}
}
