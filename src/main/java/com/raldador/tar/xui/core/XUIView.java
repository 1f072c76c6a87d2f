/*
 * A SurfaceView that hosts an XUIController and feeds it touch input. On every surface create or
 * change, it writes into Common the logical view size from G and the physical screen size from
 * ScreenManager, derives the scale factors and the dirty rect, and fixes the surface buffer to the
 * logical size. The first surfaceCreated builds the controller for the configured game state,
 * which starts the loop thread, and then notifies the listener. Touches are queued into Common
 * with a timestamp, and the controller thread reads them from there.
 */
package com.raldador.tar.xui.core;

import a5game.client.A5GameState;
import a5game.common.Common;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.raldador.tar.data.G;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

/**
 * 主遊戲圖像View
 * 
 */

public class XUIView extends SurfaceView implements
		SurfaceHolder.Callback
{

	// 图形绘制对象
	private SurfaceHolder surfaceHolder;

	// 圖像更新遊戲物件用之多執行緒
	private XUIController controller;

	// 是否可以触摸事件
	private boolean handleTouch = true;
	
	/**
	 * Handed to the controller's game states, and called here with onXUIInitialized once the
	 * controller exists.
	 */
	private XUIEventListener eventListener;
	
	/**
	 * Read only by the home state (gameState 2) through getInitParam.
	 */
	private int initParam;
	
	/**
	 * Recomputed in setFixedSize, and locked by the controller on every frame.
	 */
	private Rect dirtyRect = new Rect();
	private int gameState;

	
	public XUIView(Context context, int gameState, boolean handleTouch, XUIEventListener eventListener, int initParam) {
		super(context);
		this.gameState = gameState;
		this.handleTouch = handleTouch;
		this.eventListener = eventListener;
		this.initParam = initParam;
		
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// 設定透明格式
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
	}
	
	public XUIView(Context context, int gameState, XUIEventListener eventListener, int initParam) {
		this(context, gameState, true, eventListener, initParam);
	}
	
	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}
	
	public XUIController getController() {
		return controller;
	}

	/*
	 * 設定是否觸發事件
	 */
	public void setHandleTouch(boolean status) {
		handleTouch = status;
	}

	/**
	 * 反初始化
	 */
	public void cleanup() {
		// exit only clears the running flag, so the loop thread finishes its current pass before
		// stopping.
		if (controller != null) {
			controller.exit();// 终止游戏流程
			A5GameState gs = controller.getCurGameState();
			gs.cleanup();// 释放当前游戏状态
		}
	}

	Rect getDirtyRect() {
		return dirtyRect;
	}
	
	XUIEventListener getXUIEventListener() {
		return eventListener;
	}
	
	int getInitParam() {
		return initParam;
	}
	
	// 圖像大小已改變呼叫
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		surfaceHolder = holder;
		
			Common.viewWidth = G.DEFAULT_SCREEN_WIDTH;
			Common.viewHeight = G.DEFAULT_SCREEN_HEIGHT;
			Common.screenWidth = (int)ScreenManager.sharedScreenManager().getOrgWidth();
			Common.screenHeight = (int)ScreenManager.sharedScreenManager().getOrgHeight();
			setFixedSize(holder);
	}

	// 建立圖像
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		
			Common.viewWidth = G.DEFAULT_SCREEN_WIDTH;
			Common.viewHeight = G.DEFAULT_SCREEN_HEIGHT;
			Common.screenWidth = (int)ScreenManager.sharedScreenManager().getOrgWidth();
			Common.screenHeight = (int)ScreenManager.sharedScreenManager().getOrgHeight();
			setFixedSize(holder);
			// The null guard means a surface that is recreated reuses the running controller
			// instead of starting a second thread.
			if (controller == null) {
				// 建立遊戲控制器
				controller = new XUIController(gameState);
				controller.initWithView(this);
				
				if (eventListener != null) {
				   Debug.logd("uidev", "onXUIInitialized");
				   eventListener.onXUIInitialized();
				}
			}
			// The surface size is taken from the layout here, after the fixed size set just above;
			// surfaceChanged sets the fixed size again on each change.
			holder.setSizeFromLayout();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					Common.screenWidth, Common.screenHeight);
			// The view is laid out at the full physical screen size.
			this.setLayoutParams(params);

	}

	// 圖像被毀棄
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = holder;
	}

	// 觸控事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (handleTouch) {
			Common.addMotionEvent(event, System.currentTimeMillis());
		}
		// Returning false tells Android the gesture was not consumed, so the view gets no further
		// events of that gesture.
		return handleTouch;
	}

	private void setFixedSize(SurfaceHolder holder) {
			Common.viewOffX = 0;
			Common.viewOffY = 0;
			// For example, a screen 1080 wide over a logical width of 540 gives a scale of 2.0.
			Common.viewScaleX = (float)Common.screenWidth / (float)Common.viewWidth;
			Common.viewScaleY = (float)Common.screenHeight / (float)Common.viewHeight;
			// The offsets are zero, so the actual size is just the logical view size.
			int lengthActualWidth = Common.viewWidth + Common.viewOffX * 2;
			int lengthActualHeight = Common.viewHeight + Common.viewOffY * 2;
			dirtyRect.left = 0;
			dirtyRect.top = 0;
			dirtyRect.right = lengthActualWidth;
			dirtyRect.bottom = lengthActualHeight;
	
			holder.setFixedSize(lengthActualWidth, lengthActualHeight);
	}

}
