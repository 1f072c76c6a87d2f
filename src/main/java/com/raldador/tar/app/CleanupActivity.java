/*
 * Shows a cleanup layout between screens and ignores every key press. It reads the target screen
 * name and an int parameter from the launching intent. After a delay on its handler, it finishes
 * and starts the named activity. The delay is 800 ms for GameActivity and 100 ms for any other
 * name.
 */
package com.raldador.tar.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.raldador.tar.service.Utils;

public class CleanupActivity extends Activity 
{
	private String nextScreen;
	private int nextScreenParam;
	private DelayTaskHandler delay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		Utils.attachActivity(this);
		// The intent must carry extras with a non-null next_screen, because both are used
		// unchecked before gotoScreen runs.
		Bundle data = this.getIntent().getExtras();
		nextScreen = data.getString("next_screen");
		nextScreenParam = data.getInt("next_screen_param");
		setupScreen();
		startDelayTask();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		Utils.detachActivity(this);
	    System.gc(); 
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		return true;
    }	
	
	private void setupScreen()
	{
		LayoutInflater inflater = this.getLayoutInflater();
		RelativeLayout main = 
					(RelativeLayout)inflater.inflate(
							Utils.getResourceID("R.layout.screen_cleanup"), null);
	    setContentView(main);
	}
	
	private void startDelayTask()
	{
		delay = new DelayTaskHandler();
		
		Message msg = delay.obtainMessage();
		msg.what = 1;
		int delayTime = 100;
		if ( nextScreen.equalsIgnoreCase("GameActivity") )
			delayTime = 800;
		delay.sendMessageDelayed(msg, delayTime);
		
		System.gc(); 
	}
	
	private void gotoScreen()
	{
		// An unknown name starts nothing, so this screen just closes. A zero parameter is not
		// forwarded, which a plain Bundle.getInt read also yields as 0.
		finish();
		
		Intent intent = new Intent();
		boolean valid = false;
		if ( nextScreen != null )
		{
			if ( nextScreen.equalsIgnoreCase("CoverActivity") )
			{
				intent.setClass(this, CoverActivity.class);
				valid = true;
			}
			else if ( nextScreen.equalsIgnoreCase("HomeActivity") )
			{
				intent.setClass(this, HomeActivity.class);
				valid = true;
			}
			else if ( nextScreen.equalsIgnoreCase("GameActivity") )
			{
				intent.setClass(this, GameActivity.class);
				valid = true;
			}
		}
		
		if ( valid )
		{
			if ( nextScreenParam != 0 )
				intent.putExtra("screen_entry_param", nextScreenParam);
			startActivity(intent);
		}
	}
	
	private class DelayTaskHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			if ( msg.what == 1 )
			{
				System.gc(); 
				gotoScreen();	
			}
		}
	}

}
