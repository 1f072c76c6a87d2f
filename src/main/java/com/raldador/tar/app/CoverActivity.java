/*
 * Hosts the cover screen and sets up the shared game services before it appears. onCreate works
 * out landscape screen sizes, initializes the settings, config, UI, sound and payment singletons,
 * optionally starts accelerometer input, and installs a HomeViewState into a FrameLayout. Every
 * lifecycle, key and sensor callback after that is forwarded to current_view when it is set. A
 * static instance exposes the running activity until onDestroy clears it. gotoGameState ends this
 * activity and hands over to CleanupActivity with the next screen and state id as extras.
 */
package com.raldador.tar.app;

import a5game.common.XTool;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.raldador.tar.app.view.GameStateView;
import com.raldador.tar.data.G;
import com.raldador.tar.data.GameConfig;
import com.raldador.tar.data.GameSettings;
import com.raldador.tar.data.UI;
import com.raldador.tar.pay.BaiduCompetitionCallback;
import com.raldador.tar.pay.KuGou;
import com.raldador.tar.pay.RaldadorPay;
import com.raldador.tar.service.SoundManager;
import com.raldador.tar.service.Utils;
import com.raldador.tools.ScreenManager;

public class CoverActivity extends Activity implements SensorEventListener,
		BaiduCompetitionCallback
{
	// 0：游戏未初始化（封面加载完成前），1：已初始化
	public static int INIT_FLAG = 0;

	private static CoverActivity instance = null;

	protected GameStateView current_view = null;

	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	private FrameLayout main;

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Width takes the larger dimension and height the smaller, so the game always gets
		// landscape sizes whatever the current orientation; for example, portrait metrics of
		// 720x1280 give w=1280 and h=720.
		float w = Math.max(metrics.widthPixels, metrics.heightPixels);
		float h = Math.min(metrics.widthPixels, metrics.heightPixels);
		ScreenManager.sharedScreenManager().init(w, h);
		ScreenManager.sharedScreenManager().lockHeight(480);
		Log.d("TAR", ScreenManager.sharedScreenManager().toString());

		// Context and activity are registered with Utils before GameSettings, GameConfig and
		// SoundManager are initialized further down.
		Utils.setAppContext(this.getApplicationContext());

		Utils.attachActivity(this);

		main = new FrameLayout(this);
		main.layout(0, 0, G.DEFAULT_SCREEN_WIDTH,
				G.DEFAULT_SCREEN_HEIGHT);
		
		XTool.init(this,main);
		
		GameSettings.instance();

		GameConfig.instance();

		UI.set(G.DEFAULT_SCREEN_WIDTH,
				G.DEFAULT_SCREEN_HEIGHT);

		// Assigned before the sensor setup and HomeViewState creation, so getInstance returns this
		// activity from here until onDestroy sets it back to null.
		instance = this;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 创建sensormanager管理器
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// 如果使用重力感应，添加一个监听器
		if (GameSettings.instance().getControlMode() == 2)
		{
			// The accelerometer is only looked up in control mode 2; otherwise mAccelerometer
			// stays null, and onResume uses that null to skip re-registering.
			mAccelerometer = mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// 给重力感应添加一个监听器，这个方法的参数是监听器，重力感应对象，
			mSensorManager.registerListener(this, mAccelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}

		SoundManager.instance().init(getApplicationContext());
		RaldadorPay.getInstance().setActivity(this);
		KuGou.onGameEnter(this);

		setContentView(main);

		// Created last, after setContentView, and the view state adds its own UI view into main.
		current_view = new HomeViewState(this, main);
	}
	
	@Override
	protected void onDestroy()
	{
		if (current_view != null)
		{
			current_view.onDestroy();
		}
		// Cleared after the view state is torn down, so getInstance returns null once this
		// activity is destroyed.
		instance = null;
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		if (current_view != null)
		{
			current_view.onPause();
		}
		// Always unregisters, while onResume registers again only when an accelerometer was
		// obtained in onCreate.
		mSensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		if (current_view != null)
		{
			current_view.onResume();
		}
		if (mAccelerometer != null)
		{
			mSensorManager.registerListener(this, mAccelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}
		super.onResume();
	}
	
	@Override
	protected void onStart()
	{
		if (current_view != null)
		{
			current_view.onStart();
		}
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		if (current_view != null)
		{
			current_view.onStop();
		}
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		if (current_view != null)
		{
			ret = current_view.onKeyDown(keyCode, event);
		}
		// The activity's default key handling runs only when the view state did not consume the
		// key; HomeViewState consumes BACK, so the default back behaviour never runs on the cover.
		ret = ret ? ret : super.onKeyDown(keyCode, event);
		return ret;
	}

	public static CoverActivity getInstance()
	{
		return instance;
	}

	public void gotoGameState(final int state_id)
	{
		// This activity is finished first, then CleanupActivity receives the target screen name
		// and state_id as extras.
		finish();

		Intent intent = new Intent();
		intent.setClass(this, CleanupActivity.class);
		intent.putExtra("next_screen", "HomeActivity");
		intent.putExtra("next_screen_param", state_id);
		startActivity(intent);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
		if (current_view != null)
		{
			current_view.onAccuracyChanged(sensor, accuracy);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if (current_view != null)
		{
			current_view.onSensorChanged(event);
		}
	}

	/**
	 * The competition callbacks need no action on the cover screen, so both bodies are empty.
	 */
	@Override
	public void showWindowSuccess()
	{
	}
	
	@Override
	public void closeUpload()
	{
	}
}
