/*
 * Runs a game loop on its own thread once a view is attached: each pass handles touch input,
 * advances motions and the current game state, then draws that state to the view's surface. The
 * initial state is chosen from a numeric code given to the constructor. While paused, nothing is
 * updated or drawn, but a touch down followed by an up resumes play. Each pass's measured duration
 * sets the next step size and feeds a running FPS estimate kept in static fields. Call exit to
 * stop the loop and wait for the thread.
 */
package com.raldador.tar.xui.core;

import a5game.client.A5Game;
import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionManager;
import a5game.motion.XMotionNode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.raldador.tar.xui.gamestate.XGSCoverUI;
import com.raldador.tar.xui.gamestate.XGSGameUI;
import com.raldador.tar.xui.gamestate.XGSHomeUI;

public class XUIController implements
		A5Game, 
		AnimationDelegate, 
		XMotionDelegate, 
		Runnable
{
	/**
	 * Recomputed after every 121 passes from counted frames and summed step seconds; because steps
	 * never drop below 0.033 s, it stays at or below about 30.3.
	 */
	public static float FPS = 60.0f;
	/**
	 * Step size in seconds used by the most recent pass.
	 */
	public static float frame_delta = 0.0f;
	// 圖像更新遊戲物件用之多執行緒
	private Thread thread = null;
	private boolean bRunning = false;
	private boolean bPause;
	private Canvas viewCanvas = null; // 畫布

	private int pauseHandeventstate; // 游戏暂停时的触摸状态， 0：无 1：已按下
	private A5GameState curGameState;
	private XUIView view;

	// 忽略Touch事件
	private boolean ignoreTouchEvent = false;

	// 圖像更新間隔（毫秒）
	private int intervalUpdate=33;
	/**
	 * Multiplier applied in setIntervalUpdate; at 1 the requested interval is used unchanged.
	 */
	private float intervalUpdateFactor= 1;
	/**
	 * Minimum step in seconds handed to the motion manager and the current state's cycle.
	 */
	private float XMOTION_UPDATE_INTERVAL = 0.033f;

	

	/**
	 * Only stores the state code; the state itself is built in initWithView.
	 */
	public XUIController(int gameState)
	{
		Common.setGame(this); // 註冊為目前的遊戲
		this.gameState = gameState;
	}
	
	/**
	 * Codes 1, 2 and 3 select the cover, home and game states; any other code throws before the
	 * thread exists. The state is installed before the thread starts, so the first pass already
	 * sees it.
	 */
	void initWithView(XUIView view_)
	{
		view = view_;
		if (gameState == 1) {
			this.setGameState(new XGSCoverUI(view_
					.getXUIEventListener()));
		} else if (gameState == 2) {
			this.setGameState(new XGSHomeUI(view_.getXUIEventListener(), view_
					.getInitParam()));
		} else if (gameState == 3) {
			this.setGameState(new XGSGameUI(view_
					.getXUIEventListener()));
	} else {
		throw new IllegalArgumentException("Invalid Game State!");
	}

		bRunning = true;
		thread = new Thread(this);

		thread.start();
	}
	
	// 暫停
	public void pause()
	{
		bPause = true;
	}

	// 從暫停中復原
	public void resume()
	{
		bPause = false;
	}

	public A5GameState getCurGameState()
	{
		return curGameState;
	}
	
	public void setIgnoreTouchEvent(boolean state)
	{
		ignoreTouchEvent = state;
	}

	/**
	 * Only clears the flag, so join can wait through the rest of a pass, including its sleep of up
	 * to intervalUpdate milliseconds.
	 */
	public void exit()
	{
		bRunning = false;
		try
		{
			// 等待当前一帧结束，之后才能释放游戏状态
			thread.join();
		}
		catch (InterruptedException ex)
		{
		}
	}
	
	public void setIntervalUpdate(int interval)
	{
		// For example, 50 with factor 1 gives a target pass length of 50 ms.
		intervalUpdate = (int) (interval*intervalUpdateFactor);
	}
	
	/**
	 * Cleans up the old state and initializes the new one before it becomes current.
	 */
	public void setGameState(A5GameState gs)
	{
		if(curGameState!=null)
		{
			curGameState.cleanup();
			System.gc();
		}
		gs.init();
		curGameState = gs;
	}


	/**
	 * Cleans up the old state but does not call init on the new one.
	 */
	public void gotoGamestate(A5GameState gs)
	{
		if(curGameState!=null)
		{
			curGameState.cleanup();
			System.gc();
		}
		curGameState =gs;
	}
	


	/**
	 * Initializes the new state without cleaning up the old one.
	 */
	public void changeGamestate(A5GameState gs)
	{
		gs.init();
		curGameState = gs;
	}

	// 遊戲執行緒主函數
	private long loopBeginTime;
	private long sleepTime;
	private int gameState;
	private final boolean cycleToleranceOnLowEndDevice = true;
	private float cycleTime = XMOTION_UPDATE_INTERVAL;
	private int frame_count=0;
	private float frame_time=0;
	@Override
	public void run()
	{
		while (bRunning)
		{
			loopBeginTime = System.currentTimeMillis();

			Common.processTouchEvent();

			if (bPause)
			{
				handleEvent();
			}
			else
			{
				handleEvent();
				cycle(cycleTime);

				if (view != null)
				{
					// 畫圖
					synchronized (view.getSurfaceHolder())
					{
						viewCanvas = view.getSurfaceHolder().lockCanvas(view
								.getDirtyRect());
						if (viewCanvas != null)
						{

							// 設定抗鋸齒
							viewCanvas.setDrawFilter(XTool.ALIAS_DRAW_FILTER);
							viewCanvas.drawColor(Color.BLACK);
							try{

								draw(viewCanvas);
							}catch(Exception e){
								e.printStackTrace();
							}

							finally
							{
								view.getSurfaceHolder().unlockCanvasAndPost(
										viewCanvas);
							}

						}
					}
				}
			}

			// 計算 FPS
			long loopEndTime = System.currentTimeMillis();

			if (cycleToleranceOnLowEndDevice)
			{
				// A 50 ms pass gives a 0.05 s step, while a 20 ms pass is raised to 0.033 s, so
				// slow devices advance further per pass.
				cycleTime = Math.max((loopEndTime - loopBeginTime)*0.001f, XMOTION_UPDATE_INTERVAL);
			}
			else
			{
				cycleTime = XMOTION_UPDATE_INTERVAL;
			}
			
			frame_count ++;
			frame_time += cycleTime;
			frame_delta = cycleTime;
			if(frame_count > 120){
				FPS = (frame_count/frame_time);
				frame_count = 0;
				frame_time = 0;
			}

			// 等待至下一次更新
			sleepTime =intervalUpdate - (loopEndTime - loopBeginTime);

			if (sleepTime < 0)
			{
				sleepTime = 0;
				continue;
			}

			try
			{
				Thread.sleep(sleepTime);
			}
			catch (Exception ex)
			{
			}
		}
	}

	@Override
	public void onAnimationFinish(AnimationElement anim)
	{
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node)
	{

	}

	// 生命週期
	private void cycle(float dt)
	{
		if (curGameState != null)
		{
			// Motions advance before the state's own cycle.
			XMotionManager.sharedActionManager().update(dt);
			curGameState.cycle();
		}
	}

	private void draw(Canvas canvas)
	{
		if (canvas != null)
		{
			// 依真實解析度與Draw()內解析度之差將畫面至中
			canvas.translate(Common.viewOffX, Common.viewOffY);
			canvas.clipRect(0, 0, Common.viewWidth,
					Common.viewHeight);
			if (curGameState != null)
			{

				curGameState.draw(canvas, XTool.getBasePaint());

			}

		}
	}

	private void handleEvent()
	{
		if (!ignoreTouchEvent)
		{
			XMotionEvent event = Common.getLastEvent();
			if (event != null)
			{
				// 游戏暂停时处理事件
				if (bPause)
				{
					if ( event.getAction() == MotionEvent.ACTION_DOWN)
					{
						// A down must be seen before an up will unpause, so an up alone does
						// nothing.
						pauseHandeventstate = 1;
					}
					else
					{
						if ( event.getAction() == MotionEvent.ACTION_UP)
						{
							if (pauseHandeventstate == 1)
							{
								bPause = false;
								pauseHandeventstate = 0;
							}
						}
					}
				}
				else
				{

					if (curGameState != null)
					{
						curGameState.handleEvent(event);
						Common.clearLastEvent();
					}
				}
			}
		}

	}
}
