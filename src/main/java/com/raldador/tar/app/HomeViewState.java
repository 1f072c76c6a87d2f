package com.raldador.tar.app;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.raldador.tar.app.view.GameStateView;
import com.raldador.tar.pay.RaldadorPay;
import com.raldador.tar.xui.core.XUIView;
import com.raldador.tar.xui.gamestate.XGSCoverUI;

public class HomeViewState extends GameStateView
{

	private XUIView uiView = null;
	private FrameLayout layout = null;

	public HomeViewState(Activity activity, FrameLayout layout)
	{
		super(activity);
		this.layout = layout;
		uiView = new XUIView(activity, 1, this,
				0);
		uiView.setZOrderOnTop(true);
		layout.addView(uiView);
	}

	public boolean handleMessage(Message msg)
	{
		return false;
	}

	public void onCreate()
	{
	}

	public void onStart()
	{
	}

	public void onPause()
	{
	}

	public void onStop()
	{
	}

	public void onResume()
	{
	}

	public void onDestroy()
	{
		layout.removeView(uiView);
		uiView.cleanup();
		uiView = null;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	public void onSensorChanged(SensorEvent event)
	{
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			showExitDialog();
			ret = true;
		} else
		{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * 提示退出游戏
	 */
	public void showExitDialog()
	{
		if (uiView != null && uiView.getController() != null)
		{

			if (RaldadorPay.getInstance().hasExit())
			{
				RaldadorPay.getInstance().exit();
			} else
			{
				XGSCoverUI gs = (XGSCoverUI) uiView.getController()
						.getCurGameState();
				if (gs != null)
					gs.showQuitGame();
			}
		}
	}

	private void startFirstTimeEntry()
	{
		uiView.getController().setIntervalUpdate(33);
		XGSCoverUI gs = (XGSCoverUI) uiView.getController().getCurGameState();
		gs.hidePopupLoading();
	}

	public void onXUIInitialized()
	{
		startFirstTimeEntry();
	}

	public void onXUISubStateChanged(int new_sub_state_id)
	{

	}

	public void onXUIButtonEvent(int button_id)
	{

	}

}
