package com.raldador.tar.data;

/**
 * 整数矩形：左上角 x, y 与宽 width、高 height（不是 android.graphics.Rect 的左上右下）。
 */
public class Rect {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
