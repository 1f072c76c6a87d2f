package a5game.common;

import android.view.MotionEvent;

/**
 * 触屏事件的拷贝（MotionEvent会被系统回收），坐标已换算为游戏坐标
 */
public class XMotionEvent {
	private int action;
	private float x, y;
	private long time;

	public XMotionEvent(MotionEvent event, long eventTime) {
		this(event.getAction(), eventTime);
		x = Common.convertToGameX(event.getX());
		y = Common.convertToGameY(event.getY());
	}

	public XMotionEvent(int action, long eventTime) {
		this.action = action;
		this.time = eventTime;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public long getTime() {
		return time;
	}
}
