/*
 * Runs the menu and garage screen: a 3D car view under a UI view. Button presses, UI sub-state
 * changes and delayed events become Message codes handled on one handler. Button ids lead to
 * navigation, car cycling, rank display or purchases. Purchase callbacks map the bought type back
 * to a game-state method. Other screens are reached through CleanupActivity, and lifecycle calls
 * are forwarded to the payment and platform singletons.
 */
package com.raldador.tar.app;

import a5game.common.XTextureCache;
import a5game.common.XTool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.raldador.tar.components.CarView3D;
import com.raldador.tar.data.G;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.pay.BaiduCompetition;
import com.raldador.tar.pay.BaiduCompetitionCallback;
import com.raldador.tar.pay.RaldaDorPayCallback;
import com.raldador.tar.pay.RaldadorPay;
import com.raldador.tar.pay.KuGou;
import com.raldador.tar.pay.Tencent;
import com.raldador.tar.service.MusicManager;
import com.raldador.tar.service.SoundManager;
import com.raldador.tar.service.Utils;
import com.raldador.tar.xui.core.XUIEventListener;
import com.raldador.tar.xui.core.XUIView;
import com.raldador.tar.xui.gamestate.XGSHomeUI;

public class HomeActivity extends Activity implements BaiduCompetitionCallback,RaldaDorPayCallback, XUIEventListener 
{
	static private boolean first = true;	
	
	private boolean bUseRequestExit = false;
	/**
	 * Cleared before navigating away, so the onPause that follows finish leaves music and sound
	 * playing through the transition.
	 */
	private boolean bStopByLostFocus = true;
	
	private CarView3D carView;
	private XUIView uiView;
	private UIHandler uiHandler;
	private FrameLayout main;
	private int entryParam;

	/**
	 * Overrides dispatchMessage itself, so only messages whose obj is a String have an effect, a
	 * long toast. Posted Runnables are not run.
	 */
	public static Handler handler = new Handler()
	{
		public void dispatchMessage(Message msg)
		{
			if (msg.obj instanceof String)
			{				
				Toast.makeText(Utils.getAppContext(), (String)msg.obj, Toast.LENGTH_LONG).show();
			}
		}
	};
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Logs under the GC tag when the instance is finalized.
		Log.v("GC","HomeActivity");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Returning here skips setupScreen, so carView, uiView and uiHandler stay null for this
		// instance.
		if ( CoverActivity.INIT_FLAG == 0 )
		{
			Utils.restartApplication(this);
			return;
		}
		else 
		{
			RaldadorPay.getInstance().setActivity(this);
			//Tencent 注册状态监听
			Tencent.getInstance().init(this);
		}
		
		// The texture cache is purged on entry and again in onDestroy.
		XTextureCache.getInstance().purgeTextureCache();

		// entryParam must be read before setupScreen, because XUIView takes it at construction.
		// Without extras it stays 0.
		Bundle data = this.getIntent().getExtras();
		if ( data != null )
			entryParam = data.getInt("screen_entry_param");
		Utils.attachActivity(this);		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setupScreen();
		startEntry();		
		MusicManager.setVolume(1.0f);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		//Tencent 注册状态监听
		Tencent.getInstance().onStop();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();

		RaldadorPay.getInstance().onPause();
		// Tencent 注册状态监听
		Tencent.getInstance().onPause();
		
		if ( bStopByLostFocus )
		{
			MusicManager.pause();
			SoundManager.instance().pause();
		}
		if ( carView != null )
			carView.onActivityResume();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		RaldadorPay.getInstance().onResume();
		//Tencent 注册状态监听
		Tencent.getInstance().onResume();
		
		SoundManager.instance().resume();
		MusicManager.start(-1);
		if ( carView != null )
			carView.onActivityResume();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		//Tencent 注册状态监听
		Tencent.getInstance().onRestart();
	}

	@Override
	protected void onNewIntent( Intent intent)
	{
		super.onNewIntent(intent);
		//Tencent 注册状态监听
		Tencent.getInstance().onNewIntent(intent);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		BaiduCompetition.getInstance().destroy(this);
		RaldadorPay.getInstance().onDestroy(this);
		//Tencent 注册状态监听
		Tencent.getInstance().onDestroy();
		
		Utils.detachActivity(this);
		if ( carView != null )
		{
			carView.cleanup();
			main.removeView(carView);
			carView = null;
		}
		if ( uiView != null )
		{
			uiView.cleanup();
			main.removeView(uiView);
			uiView = null;
		}
		
		// Exit path: after the views are released, the exit hook runs and the process is killed.
		if ( bUseRequestExit )
		{
			KuGou.onExitGame();	
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
			bUseRequestExit = false;
		}
		XTextureCache.getInstance().purgeTextureCache();
		System.gc();  
	}
	
	//response back key
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		boolean result = true;
		// Back opens the quit prompt, or the payment library's exit, and is consumed. Other keys
		// get default handling.
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{			
			showExitDialog();
		}
		else
			result = super.onKeyDown(keyCode, event);
		
		return result;
    }	
	
	@Override
	public boolean onTouchEvent(MotionEvent me)
	{
		return true;
	}
	
	public void onXUIInitialized()
	{
		
	}
	
	public void onXUISubStateChanged(int subStateMask)
	{
		// Routed as event 1001, so the car-view switch runs on uiHandler, which was created on the
		// main thread.
		handleEventRequest(1001, new Integer(subStateMask), 0);		
	}
	
	public void onXUIButtonEvent(int id)
	{
		Message msg = uiHandler.obtainMessage();
		// Ids are ORed with the 0x1000000 flag and recovered by subtraction. For example, 3200
		// becomes 0x1000C80. Ids must stay below 0x1000000 to decode intact.
		msg.what = 0x1000000 | id;
		uiHandler.sendMessage(msg);		
	}
	
	public void handleEventRequest(int event, Object extra, float delayInSecond)
	{
		Message msg = uiHandler.obtainMessage();
		msg.what = 0x2000000 | event;
		msg.obj = extra;
		// Seconds become rounded milliseconds, so 0.25 gives 250 ms. Zero or a negative delay
		// sends at once.
		if ( delayInSecond > 0 )
		{
			uiHandler.sendMessageDelayed(msg, 
					(int)Math.round(1000 * delayInSecond));
		}
		else
			uiHandler.sendMessage(msg);		
	}
	
	private class UIHandler extends Handler
	{
		public void handleMessage(Message msg)
		{
			// Flags are tested in this order, so a code with several flag bits goes to the first
			// match. The last branch catches only codes with none of the higher flags.
			if ( (msg.what & 0x4000000) == 0x4000000 )
			{
				int command = msg.what - 0x4000000;
				
			}
			else if ( (msg.what & 0x2000000) == 0x2000000 )
			{
				int event = msg.what - 0x2000000;
				// 子状态变化
				if ( event == 1001 )
				{
					int subStateMask = ((Integer)msg.obj).intValue();
					XGSHomeUI gs = (XGSHomeUI)uiView.getController().getCurGameState();
					// The car view is active only in the main, garage and VS states. The garage
					// uses select mode and the others use show mode.
					if ( gs.isMainState() || gs.isGarageState() || gs.isBaiduVS() )
					{
						carView.setActive(true);
						carView.showCarInShowMode(UserDataNew.instance().carIndex);
						if ( gs.isGarageState() )
							carView.switchShowAndSelectMode(true, true);
						else
							carView.switchShowAndSelectMode(false, true);
					}
					else
						carView.setActive(false);	
				}
			}
			else if ((msg.what & 0x1000000) == 0x1000000)
			{
				XGSHomeUI gs = (XGSHomeUI)uiView.getController().getCurGameState();
				int id = msg.what - 0x1000000;
				// Id 1000 leaves for the cover screen only from the main state.
				if (id == 1000)
				{
					if ( gs.isMainState() )
					{
						gotoCoverActivity(0);
						Log.e("HomeActivity", "back to main");
					}
				}
				else if ( id == 4133 )
				{
					BaiduCompetition.getInstance().showRank();
				}
				else if ( id == 4148 )
				{
					gotoGameActivity(0);
				}
				else if ( id == 4161 )
				{					
					gotoGameActivity(0);
				}
				else if (id == 4135)
				{
					exitApp();
				}
				// 切换上一辆/下一辆车
				else if (id == 3200 
						|| id == 3201)
				{
					int curCar = carView.getCurSel();
					int newCar = curCar;
					// Selection wraps: with 5 cars, next from 4 gives 0 and previous from 0 gives
					// 4. With one car, nothing is redrawn.
					newCar += (id == 3200 ? -1 : 1);
					if (newCar > carView.getTotalDisplayCar() - 1)
						newCar = 0;
					else if (newCar < 0)
						newCar = carView.getTotalDisplayCar() - 1;
					if (curCar != newCar)
						carView.showCarInShowMode(newCar);
				}
				else if (id == 4104)
				{
					UserDataNew.instance().getRankInfo(false);
					gs.showRank();
				}
				else if (id == 4114)
				{
					gs.closeInput();
					int starNum = UserDataNew.instance().progress;
					// Integer division: progress 19 gives 3 and sends the rank over HTTP behind a
					// loading view. Progress 18 gives 2 and shows the local rank.
					starNum = (starNum - 1) / 6;
					
					if (starNum >= 3)
					{
						gs.showHttpLoading();
						
						UserDataNew.instance().sendHttpRank(uiHandler);
					}
					else
					{
						UserDataNew.instance().getRankInfo(false);
						gs.showRank();
					}
				}
				else if (id == 4123)
				{
					RaldadorPay.getInstance().pay(UserDataNew.instance().realMoneyId+1,HomeActivity.this);
				}
				else if(id == 4138)
				{
					RaldadorPay.getInstance().pay(0,HomeActivity.this);
				}
				else if (id == 4142)
				{
					RaldadorPay.getInstance().pay(6,HomeActivity.this);
				}
				else if (id == 4152)
				{
					RaldadorPay.getInstance().pay(7, HomeActivity.this);
				}
				else if (id == 4158)
				{
					RaldadorPay.getInstance().pay(9, HomeActivity.this);
				}
				else if (id == 4164)
				{
					RaldadorPay.getInstance().pay(10, HomeActivity.this);
				}
				
			}
			else if ((msg.what & 0x8000000) == 0x8000000)
			{
				String filename = (String)msg.obj;
				SoundManager.instance().playSound(filename);
			}
			else if ( (msg.what & 0x10000000) == 0x10000000 )
			{
				String filename = (String)msg.obj;
				if ( filename.equalsIgnoreCase("none") )
					MusicManager.pause();
			}
			else if((msg.what&0x1008) == 0x1008)
			{				
				XGSHomeUI gs = (XGSHomeUI)uiView.getController().getCurGameState();
			}
		}
	}
	

	private void exitApp()
	{
		// Set before finish so that onDestroy kills the process.
		bUseRequestExit = true;
		super.finish();
	}
	
	private void setupScreen()
	{
		main = new FrameLayout(this);
		main.layout(0, 0, G.DEFAULT_SCREEN_WIDTH, G.DEFAULT_SCREEN_HEIGHT);
		setContentView(main);
		
		// carView is added first and uiView is set on top, so the UI draws over the 3D car.
		carView = new CarView3D(this);
		uiView = new XUIView(this, 2, this, entryParam);
		main.addView(carView);
		uiView.setZOrderOnTop(true);
		main.addView(uiView);
		
		XTool.init(this, main);
		
		// Button, sub-state and event callbacks all post to uiHandler, so they rely on it being
		// created here.
		uiHandler = new UIHandler();
	}
	
	private void startEntry()
	{
		MusicManager.start(1, true);
		int carIndex = UserDataNew.instance().carIndex;
		carView.showCarInShowMode(carIndex);
	}
	
	private void gotoCoverActivity(int cause)
	{
		bStopByLostFocus = false;
		finish();
		
		Intent intent = new Intent();
		// The target is reached through CleanupActivity, which reads next_screen and
		// next_screen_param. It forwards a non-zero cause as screen_entry_param.
		intent.setClass(this, CleanupActivity.class);
		intent.putExtra("next_screen", "CoverActivity");
		intent.putExtra("next_screen_param", cause);
		startActivity(intent);		
	}
	
	private void gotoGameActivity(int cause)
	{
		bStopByLostFocus = false;
		finish();
		
		Intent intent = new Intent();
		intent.setClass(this, CleanupActivity.class);
		intent.putExtra("next_screen", "GameActivity");
		intent.putExtra("next_screen_param", cause);
		startActivity(intent);
	}
	
	private void showExitDialog()
	{
		if ( uiView != null && uiView.getController() != null )
		{
			// If the payment library offers its own exit, that replaces the in-game quit prompt.
			if ( RaldadorPay.getInstance().hasExit() )
			{
				RaldadorPay.getInstance().exit();
			}
			else
			{
				XGSHomeUI gs = (XGSHomeUI)uiView.getController().getCurGameState();
				if ( gs != null )
					gs.showQuitGame();
			}
		}
	}
	
	@Override
	public void onSuccess(int type)
	{
		// 恭喜您支付成功
		XGSHomeUI gs = (XGSHomeUI)uiView.getController().getCurGameState();
		
		// Types match those sent by the button branches. Types 0, 6, 7, 9 and 10 have their own
		// rewards. Any other type, such as realMoneyId + 1 from button 4123, goes to realBuy.
		if(type == 0 )
		{
			gs.buyAllStar();
		}
		else if (type == 6)
		{
			gs.buygoldTicket();
		}
		else if (type == 7)
		{
			gs.buyCar29();
		}
		else if (type == 9)
		{
			gs.buyVIP();
		}
		else if (type == 10)
		{
			gs.buyBaiduGift();
		}					
		else
			gs.realBuy();
		
		// Puts the saved car back in show mode if the view had left it.
		if ( !carView.showMode() )
			carView.showCarInShowMode(UserDataNew.instance().carIndex);	
	}

	@Override
	public void onFaild(int type)
	{
		//购买失败
	}

	@Override
	public void showWindowSuccess()
	{
		XGSHomeUI gs = (XGSHomeUI)uiView.getController().getCurGameState();
		// Moves the UI to state 1280 when the payment window reports success.
		gs.gotoState(1280);
	}

	@Override
	public void closeUpload()
	{

	}
}
