/*
 * Implements XMotionNode by only storing position, scale and rotation, and draws one cached bitmap
 * with them when draw is called. Alpha and visibility are not kept: their setters do nothing,
 * getAlpha returns 0 and getVisible returns false.
 */
package a5game.motion;

import a5game.common.XTextureCache;
import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class XTestMotionNode implements XMotionNode
{
	private float posX_;
	private float posY_;
	private float scaleX_ = 1.0f;
	private float scaleY_ = 1.0f;
	private float rotation_;
	
	/**
	 * Fetched from the texture cache when the node is created; draw does nothing if it is null.
	 */
	public Bitmap img = XTextureCache.getInstance().getBitmap("icon0008.png");
	
	@Override
	public void setPosX(float posX)
	{
		this.posX_ = posX;
	}
	
	@Override
	public float getPosX()
	{
		return posX_;
	}
	
	@Override
	public void setPosY(float posY)
	{
		this.posY_ = posY;
	}
	
	@Override
	public float getPosY()
	{
		return posY_;
	}
	
	@Override
	public void setScaleX(float scaleX)
	{
		this.scaleX_ = scaleX;
	}
	
	@Override
	public float getScaleX()
	{
		return scaleX_;
	}
	
	@Override
	public void setScaleY(float scaleY)
	{
		this.scaleY_ = scaleY;
	}
	
	@Override
	public float getScaleY()
	{
		return scaleY_;
	}
	
	@Override
	public void setRotation(float rotation)
	{
		this.rotation_ = rotation;
	}
	
	@Override
	public float getRotation()
	{
		return rotation_;
	}
	
	@Override
	public void setAlpha(float alpha) { }

	@Override
	public float getAlpha()
	{
		return 0;
	}

	@Override
	public boolean getVisible()
	{
		return false;
	}

	@Override
	public void setVisible(boolean visible)
	{
	}

	public void draw(Canvas c, Paint p)
	{
		if(img != null)
		{
			XTool.drawImage(c, img, posX_, posY_, scaleX_, scaleY_, rotation_, false);
		}
	}
}
