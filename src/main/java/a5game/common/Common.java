package a5game.common;

import a5game.client.A5Game;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.Vector;

public abstract class Common {
	
	
	public static int screenWidth,screenHeight;
	/**
	 * 游戏自适应视图类型
	 */
	public static byte viewType;
	//游戏视图 480*800
	public static final byte VIEW_480800 = 0x0000;
	//游戏视图 320*480
	public static final byte VIEW_320480 = 0x0001;
	//相对于游戏坐标系的视图位置偏移
	public static int viewOffX, viewOffY;
	public static int viewWidth, viewHeight;
	public static float viewScaleX = 1.0f, viewScaleY = 1.0f;
	public static float imageScale = 1.0f;
	
	public static float convertToTargetX(float x) {
		return (viewOffX + x) * viewScaleX;
	}

	public static float convertToTargetY(float y) {
		return (viewOffY + y) * viewScaleY;
	}
	
	public static float convertToTargetWidth(float w) {
		return w * viewScaleX;
	}

	public static float convertToTargetHeight(float h) {
		return h * viewScaleY;
	}

	public static float convertToGameX(float x) {
		return (x / viewScaleX) - viewOffX;
	}

	public static float convertToGameY(float y) {
		return (y / viewScaleY) - viewOffY;
	}
	
	
	public static float convertToGameWidth(float w) {
		return w / viewScaleX;
	}

	public static float convertToGameHeight(float h) {
		return h / viewScaleY;
	}

	private static long touchDownTime;// 用于区分绘制按钮和行走TouchEvent_DownEvent
	private static final int ACTION_DOWN_INTERVAL = 50;
	private static XMotionEvent lastEvent;
	private static float lastEventX;
	private static float lastEventY;
	private static final float MOVE_CHECK_RANGE = 5F;// 限制移动处理小于此范围的忽略

	public static void addMotionEvent(MotionEvent event, long eventTime) {
		XMotionEvent xEvent = new XMotionEvent(event, eventTime);
		xMotionEventSet.addElement(xEvent);
	}

	/**
	 * 过滤MoveEvent，处理MoveEvent类型与Down的间隔
	 */
	public static void processTouchEvent() {
		XMotionEvent actionDownEvent = null;
		XMotionEvent actionUpEvent = null;
		XMotionEvent xEvent;
		// 取一个Move，保持最后一个MoveEvent，其余是不需要的
		XMotionEvent actionMovEvent = null;
		if (!xMotionEventSet.isEmpty()) {
			for (int i = 0; i < xMotionEventSet.size(); i++) {
				xEvent = (XMotionEvent) xMotionEventSet.elementAt(i);
				if (xEvent.getAction() == MotionEvent.ACTION_UP) {
					actionUpEvent = xEvent;
				} else if (xEvent.getAction() == MotionEvent.ACTION_DOWN) {
					touchDownTime = xEvent.getTime();
					actionDownEvent = xEvent;
				} else if (xEvent.getAction() == MotionEvent.ACTION_MOVE) {
					// 判断上一个Move事件的处理时间到此次Move事件的处理时间
					long timeLong = xEvent.getTime() - touchDownTime;
					if (timeLong >= ACTION_DOWN_INTERVAL) {
						touchDownTime = xEvent.getTime();
						float x = xEvent.getX();
						float y = xEvent.getY();
						if (Math.abs(x - lastEventX) < MOVE_CHECK_RANGE) {
							x = lastEventX;
						}
						if (Math.abs(y - lastEventY) < MOVE_CHECK_RANGE) {
							y = lastEventY;
						}

						xEvent.setX(x);
						xEvent.setY(y);

						actionMovEvent = xEvent;
					}
				}
			}// end for
			if (actionUpEvent != null) {
				setLastEvent(actionUpEvent);
			} else if (actionDownEvent != null) {
				setLastEvent(actionDownEvent);
			} else {
				setLastEvent(actionMovEvent);
			}

			xMotionEventSet.removeAllElements();
		}
	}

	private static void setLastEvent(XMotionEvent event) {
		if (event != null) {
			lastEvent = event;
			lastEventX = lastEvent.getX();
			lastEventY = lastEvent.getY();
		}
	}

	public static XMotionEvent getLastEvent() {
		return lastEvent;
	}

	public static void clearLastEvent() {
		lastEvent = null;
	}
	
	public static final int INTERVAL_UPDATE = 33;// 动画毫秒间隔
	//触屏事件集合
	private static Vector<XMotionEvent> xMotionEventSet = new Vector<XMotionEvent>();

	//GameManager
	private static A5Game game;
	
	public static void setGame(A5Game game){
		Common.game = game;
	}
	
	public static A5Game getGame(){
		return game;
	}
	
	
	/**
	 * @param canvas
	 * @param color 16进制 如：0xff000000 黑色
	 */
	public static void fillView(Canvas canvas, int color){
		XTool.fillRect(canvas, 0, 0, viewWidth, viewHeight, color);
	}
}
