/*
 * Describes a source region within one image file. When drawing, the owning file's id indexes the
 * caller's bitmap array, so that array must follow the image-file order.
 */
package a5game.lucidanimation;

import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.DataInputStream;

public class ImageRect 
{
	public int rectID;
	public ImageRectFile owner;
	
	public int x;
	public int y;
	public int width;
	public int height;
	float scale;
	public ImageRect(ImageRectFile imgRF, int rID)
	{
		owner = imgRF;
		rectID = rID;
	}
	public void setScale(float _scale){
		scale=_scale;
	}
	public int getImageID()
	{
		return owner.getImageID();
	}
	public void draw(Canvas c, Bitmap[] imgs, float dx, float dy, float xZoom, float yZoom, int rotate, boolean mirror, float alpha)
	{
		XTool.drawImage(c, imgs[owner.getImageID()], x, y, width, height, dx, dy, xZoom, yZoom, rotate, mirror, alpha);
	}
	public void load(DataInputStream din,int versionCode) throws Exception
	{
		// The four values are read as shorts, then each is multiplied by the scale and rounded.
		x=Math.round(din.readShort()*scale);
		y=Math.round(din.readShort()*scale);
		width=Math.round(din.readShort()*scale);
		height=Math.round(din.readShort()*scale);
	}
}
