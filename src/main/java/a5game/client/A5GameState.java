package a5game.client;

import a5game.common.XMotionEvent;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 游戏状态类：对应于一个单独的游戏场景
 * 子类通常需要实现以下触发
 * init完成初始化操作，对应于因android中
 * Activity的onCreate方法  
 * 
 */
public interface A5GameState {

	public void init();

	public void cleanup();

	public void handleEvent(XMotionEvent event);
	
	/**
	 * 动画帧循环  类似cocos2d-iphone中的scheduleUpdate(schedule)
	 */
	public void cycle();

	public void draw(Canvas canvas, Paint paint);
	             
}
