/*
 * Runs the cover screen: it places an XUIView above the activity layout and drives the screen
 * through messages on its own Handler. UI button events come back as message ids through
 * onXUIButtonEvent. The logo command starts a loading pass that reads one car model per message
 * and updates a progress bar. When the pass ends, it waits one second, sets
 * CoverActivity.INIT_FLAG and shows the cover. onXUIInitialized checks that flag to choose between
 * the first-run logo and going straight to the cover.
 */
package com.raldador.tar.app;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.raldador.tar.app.view.GameStateView;
import com.raldador.tar.data.G;
import com.raldador.tar.data.GameConfig;
import com.raldador.tar.pay.KuGou;
import com.raldador.tar.pay.RaldadorPay;
import com.raldador.tar.service.SharedResources;
import com.raldador.tar.xui.core.XUIView;
import com.raldador.tar.xui.gamestate.XGSCoverUI;

public class HomeViewState extends GameStateView
{

	private XUIView uiView = null;
	private FrameLayout layout = null;

	// 封面加载：每条消息读入一种车的模型
	private static final int MSG_LOADING = 1;
	private static final int MSG_LOADED = 2;
	private int loadStep = 0;

	public HomeViewState(Activity activity, FrameLayout layout)
	{
		super(activity);
		this.layout = layout;
		// Passing this as the callback routes every sendMessage from the base class into
		// handleMessage.
		handler = new Handler(this);
		uiView = new XUIView(activity, 1, this,
				0);
		uiView.setZOrderOnTop(true);
		layout.addView(uiView);
	}

	public boolean handleMessage(Message msg)
	{
		// uiView is null after onDestroy, so messages that arrive late are ignored.
		if (uiView == null)
			return false;
		XGSCoverUI gs = (XGSCoverUI) uiView.getController().getCurGameState();
		switch (msg.what)
		{
		case G.CMD_COVER_START_GAME:
			((CoverActivity) activity).gotoGameState(G.STATE_PRIM_MAIN);
			return true;
		case G.CMD_COMMAND_QUIT_GAME:
		case G.CMD_COMMAND_COVER_QUIT:
			activity.finish();
			KuGou.onExitGame();
			// The process is killed after finishing, so static state such as INIT_FLAG does not
			// carry over to the next launch.
			android.os.Process.killProcess(android.os.Process.myPid());
			return true;
		case G.CMD_COMMAND_COVER_LOGO:
			gs.closeLogo();
			gs.showPopupLoading();
			sendMessage(MSG_LOADING);
			return true;
		case MSG_LOADING:
			// Each pass loads car model loadStep and then increments it; with 3 car types, integer
			// division gives progress 33, 66 and 100, and after the third pass MSG_LOADED is
			// queued with a 1000 ms delay.
			int cars = GameConfig.instance().carTypes.size();
			SharedResources.instance().getCarModels(loadStep++);
			gs.setLoadingProgress(loadStep * 100 / cars);
			if (loadStep < cars)
				sendMessage(MSG_LOADING);
			else
				sendMessage(handler.obtainMessage(MSG_LOADED), 1000);
			return true;
		case MSG_LOADED:
			// INIT_FLAG is static, so a later HomeViewState in the same process skips the logo and
			// loading in onXUIInitialized.
			CoverActivity.INIT_FLAG = 1;
			startFirstTimeEntry();
			return true;
		}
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
		// The view is detached and cleaned up before the reference is dropped; after this,
		// handleMessage returns false.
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
		// BACK is always consumed here, so the activity never handles it itself.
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

			// When the payment layer offers its own exit flow, that flow replaces the in-game quit
			// dialog.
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
		// The update interval is set again here because this path can be reached directly from
		// onXUIInitialized.
		uiView.getController().setIntervalUpdate(33);
		XGSCoverUI gs = (XGSCoverUI) uiView.getController().getCurGameState();
		gs.hidePopupLoading();
	}

	public void onXUIInitialized()
	{
		if (CoverActivity.INIT_FLAG == 0)
		{
			uiView.getController().setIntervalUpdate(33);
			((XGSCoverUI) uiView.getController().getCurGameState()).showLogo();
		}
		else
			startFirstTimeEntry();
	}

	public void onXUISubStateChanged(int new_sub_state_id)
	{

	}

	public void onXUIButtonEvent(int button_id)
	{
		// Button ids are sent as message what values, so they share handleMessage's switch with
		// the G command constants and with MSG_LOADING (1) and MSG_LOADED (2).
		sendMessage(button_id);
	}

}
