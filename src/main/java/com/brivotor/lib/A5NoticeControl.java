/*
 * Adds a full-width marquee view to an activity and polls a server on a background thread while
 * running is set. Each pass reads the URL from string resources, posts a SessionRecord stamped
 * with the construction time, and forwards a successful JSON reply to NoticeMessageHandler as a
 * what 1 message, then sleeps intervalMillis. Create and Destroy manage one shared instance.
 */
package com.brivotor.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.brivotor.lib.marquee.MarqueeView;
import com.brivotor.lib.userrecord.SessionRecord;
import com.brivotor.lib.util.CommUtils;
import com.brivotor.lib.util.http.HttpParam;
import com.brivotor.lib.util.http.HttpRequest;
import com.brivotor.lib.util.http.HttpResponse;

import org.json.JSONObject;

public class A5NoticeControl implements Runnable
{
	private static A5NoticeControl instance = null;
	Activity activity = null;
	MarqueeView noticeView = null;
	private long intervalMillis = 30000;	// 默认每30秒钟检查一次
	private boolean running = false;		// 是否在检查通告阶段
	long startTime = System.currentTimeMillis();
	private Handler handler = new NoticeMessageHandler(this);
	
	public A5NoticeControl(Activity activity)
	{
		super();
		this.activity = activity;
		
		this.noticeView = new MarqueeView(activity);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.leftMargin = 0;
		layoutParam.topMargin = 0;
		activity.addContentView(this.noticeView, layoutParam);
	}
	
	public static void Create(final Activity activity)
	{
		if(A5NoticeControl.instance == null)
		{
			A5NoticeControl.instance = new A5NoticeControl(activity);
		}
		// start2 runs on every Create, even when the instance already exists, and each call starts
		// a new polling thread.
		A5NoticeControl.instance.start2();
	}
	
	public static void Destroy()
	{
		if(A5NoticeControl.instance != null)
		{
			A5NoticeControl.instance.stop();
			A5NoticeControl.instance = null;
		}
	}
	
	public void stop()
	{
		// The loop checks running only before each pass, so a stop takes effect after the current
		// request and sleep.
		this.running = false;
	}
	
	public void start2()
	{
		this.running = true;
		Thread thread = new Thread(this);
		thread.start();
	}

	// 在线程里面执行
	@Override
	public void run() 
	{
		while(running)
		{
			try 
			{
				String url = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_sns_url"));
				HttpRequest req = new HttpRequest(url);
				SessionRecord userInfo = new SessionRecord();
				userInfo.setTimestamp(startTime);
				
				// 先把session转换成json数据
				req.addParam(new HttpParam("data", userInfo.toData()));
				req.addParam(new HttpParam("jsonData", userInfo.toJson()));
				HttpResponse df = req.execute();
			    if(df.isSuccess())
			    {
			    	String data = df.getContent();
					JSONObject json = new JSONObject(data);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = json;
					handler.sendMessage(msg);
			    }
			}catch (Exception e) {}
			try {
				Thread.sleep(intervalMillis);
			}catch (InterruptedException e) {}
		}
	}
}
