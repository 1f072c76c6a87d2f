/*
 * Represents one frame as an ordered list of placed image rectangles plus an attack box and a body
 * box. load reads the rectangles, then the attack box, then the body box, scaling every coordinate
 * by the value passed to setScale beforehand. draw applies one canvas transform and draws each
 * rectangle inside it.
 */
package a5game.lucidanimation;

import a5game.common.Rectangle;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.DataInputStream;
import java.util.Vector;

public class FrameData 
{
	public int frameID;
	private Vector<FrameRect> frameRectSet;
	public Rectangle bodyRect;
	public Rectangle attackRect;
	public String name;
	float scale;

	public FrameData(int id)
	{
		frameID = id;
		frameRectSet = new Vector<FrameRect>();
		attackRect = new Rectangle();
		bodyRect = new Rectangle();
	}
	public void setScale(float _scale){
		scale=_scale;
	}
	public Vector<FrameRect> getFrameRectSet()
	{
		return frameRectSet;
	}
	/**
	 * A negative id returns null; an id past the end throws.
	 */
	public FrameRect getFrameRect(int id)
	{
		if(id<0)
		{
			return null;
		}
		return frameRectSet.elementAt(id);
	}
	
	
	
	public void drawZoom(Canvas c, Bitmap[] imgs, float x, float y, float zoom)
	{
		draw(c,imgs,x,y,zoom,zoom,0,false,1.0f);
	}
	public void drawRotate(Canvas c, Bitmap[] imgs, float x, float y, float rotate, boolean mirror)
	{
		draw(c, imgs, x, y, 1, 1, rotate, mirror, 1.0f);
	}
	public void draw(Canvas c, Bitmap[] imgs, float x, float y, boolean mirror)
	{
		draw(c, imgs, x, y, 1, 1, 0, mirror, 1.0f);
	}
	public void draw(Canvas c, Bitmap[] imgs, float x, float y)
	{
		draw(c, imgs,x,y,1,1,0,false,1.0f);
	}
	/**
	 * Canvas applies the transforms to each point in reverse order: mirror, zoom, rotate, then
	 * move to (x, y), so mirroring flips around the frame origin. Zero or negative alpha returns
	 * before save, so nothing is drawn. Rectangles are drawn in list order, so later ones paint
	 * over earlier ones, and restore returns the caller's canvas unchanged.
	 */
	public void draw(Canvas c, Bitmap[] imgs, float x, float y, float xZoom, float yZoom, float rotate, boolean mirror, float alpha)
	{
		if(alpha <= 0)
		{
			return;
		}
		c.save();
		c.translate(x, y);
		if(rotate!=0)
		{
			c.rotate(rotate);
		}
		c.scale(xZoom, yZoom);
		if(mirror)
		{
			c.scale(-1, 1);
		}
		for(int i=0; i<frameRectSet.size(); i++)
		{
			FrameRect frameRect = (FrameRect)frameRectSet.elementAt(i);
			frameRect.draw(c, imgs, 0, 0, alpha);
		}
		c.restore();
	}
	public void load(DataInputStream din, int versionCode, Vector<ImageRectFile> imageRectFileSet)
	throws Exception
{
		int num = din.readShort();
		for (int i = 0; i < num; i++) {
			FrameRect frameRect = new FrameRect(i);
			frameRect.setScale(scale);
			frameRect.load(din, versionCode, imageRectFileSet);
			frameRectSet.addElement(frameRect);
		}
		// Each value is scaled and then rounded; for example, 15 at scale 1.5 becomes 22.5 and
		// rounds to 23.
		attackRect.x=Math.round(din.readShort()*scale);
		attackRect.y=Math.round(din.readShort()*scale);
		attackRect.width=Math.round(din.readShort()*scale);
		attackRect.height=Math.round(din.readShort()*scale);
		bodyRect.x=Math.round(din.readShort()*scale);
		bodyRect.y=Math.round(din.readShort()*scale);
		bodyRect.width=Math.round(din.readShort()*scale);
		bodyRect.height=Math.round(din.readShort()*scale);
	}
}
