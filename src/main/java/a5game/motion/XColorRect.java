/*
 * Sprite that fills one fixed rectangle with a solid colour, blended with the sprite's alpha,
 * after the base sprite drawing.
 */
package a5game.motion;

import a5game.common.XTool;

import android.graphics.Canvas;
import android.graphics.Paint;

/** 
 * 绘制填充矩形纯色
 */

public class XColorRect extends XSprite {
	int rectX;//矩形的坐标
	int rectY;

	int rectWidth;//矩形的宽高
	int rectHeight;
	int rectColor;
	public XColorRect(int x, int y, int width, int height, int color){
		this.rectX = x;
		this.rectY = y;
		this.rectWidth = width;
		this.rectHeight = height;
		this.rectColor = color;
	}

	@Override
	public void draw(Canvas c, Paint p){
		super.draw(c, p);
		XTool.fillRect(c, rectX, rectY, rectWidth, rectHeight, rectColor,alpha);
	}

}
