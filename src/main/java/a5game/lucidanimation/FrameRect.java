/*
 * Places one image rectangle inside a frame, with an offset, rotation, mirror flag, per-axis scale
 * and opacity. load looks up the rectangle in the image-file list by file and rectangle index, so
 * that list has to be filled first.
 */
package a5game.lucidanimation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.DataInputStream;
import java.util.Vector;

public class FrameRect
{
	public int frameRectID;
	public ImageRect imageRect;
	public int x;
	public int y;
	public int rotateDegree;
	public boolean bMirror;
	public float scaleX;
	public float scaleY;
	public boolean bScaleConstrain;
	public float alpha;
	
	float scale;
	
	public FrameRect(int id)
	{
		frameRectID = id;
		rotateDegree = 0;
		bMirror = false;
		scaleX = 1.0f;
		scaleY = 1.0f;
		bScaleConstrain = true;
		alpha = 1.0f;		
	}
	public void setScale(float _scale){
		scale=_scale;
	}
	public void draw(Canvas c, Bitmap[] imgs, float x, float y, float alpha)
	{
		// The frame offset is added to this rectangle's offset, and the two alphas multiply; for
		// example, 0.5 times 0.8 gives 0.4.
		imageRect.draw(c, imgs, this.x + x, this.y + y, scaleX, scaleY, rotateDegree, bMirror, alpha * this.alpha);
	}
	public void draw(Canvas c, Bitmap[] imgs, float dx, float dy, float xZoom, float yZoom, float rotate, boolean mirror, float alpha)
	{
	}
	public void load(DataInputStream din,int versionCode, Vector<ImageRectFile> imageRectFileSet)throws Exception {
		int imageFileID = din.readShort();
		int imageRectID = din.readShort();
		ImageRectFile imageFile = imageRectFileSet.elementAt(imageFileID);
		imageRect = imageFile.getImageRect(imageRectID);

		// Only the offsets are scaled; rotation, scale factors and alpha are stored exactly as
		// read.
		x=Math.round(din.readShort()*scale);
		y=Math.round(din.readShort()*scale);
		rotateDegree = (int) din.readShort();
		bMirror = din.readBoolean();
		scaleX = din.readFloat();
		scaleY = din.readFloat();
		bScaleConstrain = din.readBoolean();
		alpha = din.readFloat();
	}
}
