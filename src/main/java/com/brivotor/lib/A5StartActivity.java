/*
 * Launch splash. onCreate first counts the activities in the top task and, on a repeat launch
 * after setup has already run, finishes at once. Otherwise it goes full screen, queues three asset
 * logos, initialises the pay config and operator detection, and calls showNextLogo. Each logo
 * stays for 2000 ms before ShowNextLogoRunnable calls showNextLogo again, and assets that fail to
 * open are skipped at once. When the queue is empty, gotoMainActivity starts the game activity
 * named in a string resource, finishes this one and sets the static INIT_FLAG to 1.
 */
package com.brivotor.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brivotor.lib.pay2.PayConfig;
import com.brivotor.lib.util.CommUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

public class A5StartActivity extends Activity {
	/**
	 * 初始化是否结束的标志位.<br/>
	 * 1为SDK初始化流程和集成的游戏主Activity跳转完成，0为还没有跳转
	 */
	static public int INIT_FLAG = 0; /* 0:没有init, 1已经init */
	
	/**
	 * 判断是否有重复游戏Activity堆栈启动的标志.
	 */
	private boolean mDuplicateDetected = false;
	
	private ImageView logoView;
	private Handler handler = null;
	/**
	 * Asset paths in display order, consumed from the front.
	 */
	private LinkedList logoQueue = null;

	/**
	 * 展示下一个logo
	 */
	final void showNextLogo() {
		if (logoQueue.isEmpty()) {
			gotoMainActivity();
		} else {
			// Peek then remove takes the head; the queue is known to be non-empty here.
			String logoFile = (String) logoQueue.peekFirst();
			logoQueue.removeFirst();
			Log.d("A5Lib_LOGO", "当前展示 " + logoFile);
			InputStream istr = null;
			try {
				istr = getResources().getAssets().open(logoFile);
				if (istr != null) {
					Bitmap bp = BitmapFactory.decodeStream(istr);
					logoView.setImageBitmap(bp);
					// Schedules the next step instead of looping, so each logo stays 2 seconds;
					// three logos give about 6 seconds before the main activity.
					handler.postDelayed(new ShowNextLogoRunnable(this), 2000L);
				} else {
					this.showNextLogo();
				}
			} catch (IOException e) {
				// A failed open moves straight to the next logo, so if all three fail the main
				// activity starts without any delay.
				Log.w("A5Lib_LOGO", "读取" + logoFile
						+ "时出错，可能未找到，跳过");
				this.showNextLogo();
			}
		}
	}

	/**
	 * Asks for the top running task only and returns its activity count, or 0 when the service or
	 * the task list is null.
	 */
	public int countActivities()
	{
		int count = 0;
		
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return 0;
		} else {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if(taskInfo == null)
            {
            	count = 0;
            }
            else
            {
            	count = taskInfo.get(0).numActivities;
            }
		}
		return count;
	}
	
	/**
	 * 跳转到游戏的主Activity 
	 */
	public void gotoMainActivity() 
	{
		Log.i("A5Lib_LOGO", "Call Game main activity");
		
		String packageName = this.getPackageName();
		// The next activity is read from a string resource, so the host game decides what follows
		// the splash.
		CommUtils.gotoActivity(this, this.getString(CommUtils.getResString(packageName, "a5_game_info_main_activity")));
		
        if(!this.isFinishing())
        {
        	finish();
        }
	
		Log.i("A5Lib_LOGO", " after Call Game main activity");
		
		// Set after finish(), marking that setup has completed; onCreate reads it to spot repeat
		// launches.
		INIT_FLAG = 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Log.e("A5Lib","getActivityNum()" + countActivities());
		// More than one activity in the task marks a possible repeat, but it ends this activity
		// only once INIT_FLAG is also set; e.g. a count of 2 with the flag at 0 still runs the
		// splash.
		if (countActivities() > 1)
		{
			mDuplicateDetected = true;
		}
		
		
		super.onCreate(savedInstanceState);
		
		Log.e("A5Lib","INIT_FLAG" + INIT_FLAG);
		
		if (mDuplicateDetected && A5StartActivity.INIT_FLAG != 0)
		{
			Log.d("Clover", "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			finish();
		}
		else
		{
			Log.v("A5Lib", "A5StartActivity onCreate");
			// 全屏展示logo
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			((Activity) this).getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			((Activity) this).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
			// The window feature and flags above are requested before setContentView, which
			// requestWindowFeature requires.
			logoView = new ImageView(this);
			ViewGroup.LayoutParams flp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			logoView.setLayoutParams(flp);
			logoView.setAdjustViewBounds(true);
			logoView.setScaleType(ImageView.ScaleType.FIT_XY); // 充满屏幕
			this.setContentView(logoView);
			handler = new Handler();
			logoQueue = new LinkedList();
	
			// Display order is pub, sp, cp.
			logoQueue.addLast("a5res/a5_logo_pub.png");
			logoQueue.addLast("a5res/a5_logo_sp.png");
			logoQueue.addLast("a5res/a5_logo_cp.png");
			
			Log.v("A5Lib_LOGO", "A5lib Config will be called");
			
			// Config and operator detection run on the main thread before the first logo is shown.
			PayConfig.getInstance().init(this);
	
			Log.v("A5Lib_LOGO", "A5Lib init will be called");
			A5Lib.detectOperator(this);
			Log.v("A5Lib_LOGO", "A5Lib init has been called");
			showNextLogo();
			Log.v("A5Lib_LOGO", "A5Lib show next logo called");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("A5Lib", "A5StartActivity onDestroy");
	}
}
