/*
 * A bitmap-array button whose handleEvent sets released on any event inside the unscaled, unoffset
 * touch rectangle. Its parent's cycle then notifies the listener. visit draws children with
 * negative zOrder first, then the button, then the remaining children. Static factories repeat one
 * bitmap across the three slots or pass an array through.
 */
package a5game.common;

import a5game.motion.XNode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class XButton2 extends XButton {

	/**
	 * These hide the parent's private fields of the same names; the parent's methods keep using
	 * their own.
	 */
	Bitmap[] bgImgs;
	int[] bgWidth = new int[3];
	int[] bgHeight = new int[3];
	
	/**
	 * Hides the parent's factory and returns an XButton2.
	 */
	public static XButton createImgsButton(String bgImgPath)
	{
		return createImgsButton_2(bgImgPath);
	}
	
	
	public XButton2(Bitmap[] bgImgs) {
		super(bgImgs);
	}

	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		canvas.save();
		super.draw(canvas, paint);
		canvas.translate(getPosX(), getPosY());
		canvas.restore();
	}
	
	public static XButton2 createImgsButton_2(String bgImgPath)
	{
		Bitmap img = XTextureCache.getInstance().getBitmap(bgImgPath);
		Bitmap[] imgs = new Bitmap[NUM_IMAGE_INDEX];
		for (int i=0; i<imgs.length; i++)
		{
			imgs[i] = img;
		}
		return new XButton2(imgs);
	}

	public static XButton2 createImgsButton1(Bitmap bgImg) {
		Bitmap[] imgs = new Bitmap[NUM_IMAGE_INDEX];
		for (int i=0; i<imgs.length; i++)
		{
			imgs[i] = bgImg;
		}
		return new XButton2(imgs);
	}

	public static XButton2 createImgsButton1(Bitmap[] bgImgs) {
		Bitmap[] imgs = new Bitmap[NUM_IMAGE_INDEX];
		for (int i=0; i<imgs.length; i++)
		{
			imgs[i] = bgImgs[i];
		}
		return new XButton2(bgImgs);
	}

	/**
	 * Assumes children with negative zOrder come first, because the first loop stops at the first
	 * non-negative child.
	 */
	@Override
	public void visit(Canvas canvas, Paint paint)
	{
		if (visible)
		{
			canvas.save();
			transform(canvas);

			if (bHasChild)
			{
				int i = 0;
				/** 处理zOrder为负值的Children **/
				for (; i<children.size(); i++)
				{
					XNode child = children.elementAt(i);
					if (child.getzOrder() >= 0)
					{
						break;
					}
					child.visit(canvas, paint);
				}

				draw(canvas, paint);

				for (; i<children.size(); i++)
				{
					XNode child = children.elementAt(i);
					child.visit(canvas, paint);
				}
			}
			else
			{
				draw(canvas, paint);
			}

			canvas.restore();
		}
	}

	/**
	 * No action check, scaling, offset or sound. Any event inside sets released and returns true,
	 * and any event outside resets to normal.
	 */
	@Override
	public boolean handleEvent(XMotionEvent e)
	{
		boolean ret = false;
		if (bVisible && getStatus() != S_DISABLE && getStatus() != S_RELEASED)
		{
			int px = (int)e.getX();
			int py = (int)e.getY();
			if (XTool.isPointInRect(px, py,
					touchX,touchY, touchWidth,touchHeight))
			{
				if (getStatus() != S_RELEASED)
				{
					setStatus(S_RELEASED);
				}
				ret = true;
			}
			else
			{
				if (getStatus() != S_NORAML)
				{
					setStatus(S_NORAML);
				}
			}
		}
		return ret;
	}
	
}
