/*
 * Holds the parsed contents of a gzip-compressed animation asset: image files with their source
 * rectangles, frames built from placed rectangles, and animations that pick a frame by elapsed
 * time. load reads these three lists in that order, because frames look up their rectangles in the
 * image files already read, and animations look up frames the same way. The scale field, which
 * always includes Common.imageScale, is handed to image files and frames as they are created, so
 * their coordinates are scaled while being read. Each drawing method finds a FrameData, directly
 * or through an animation and a time, and passes the transform on to its draw.
 */
package a5game.lucidanimation;

import a5game.common.Common;
import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

public class AnimationFile 
{
	/**
	 * Ids match list positions: addImageFile uses the current size as the id, and load uses the
	 * loop index.
	 */
	private Vector<ImageRectFile> imageRectFileSet;
	private Vector<FrameData> frameSet;
	private Vector<AnimationData> animationSet;
	
	public int backgroundColor;
	public int animationInterval; //动画间隔
	public int defaultFrameTime; //默认的帧时间

	public static final int VERSION_CODE = 100;
	/**
	 * Multiplier for coordinates read by load; for example, setScale(2) with Common.imageScale at
	 * 1.5 stores 3.
	 */
	float scale;
	
	public AnimationFile()
	{
		imageRectFileSet = new Vector<ImageRectFile>();
		frameSet = new Vector<FrameData>();
		animationSet = new Vector<AnimationData>();
		backgroundColor = 0x888888;
		animationInterval = 20;
		defaultFrameTime = 40;
		scale=Common.imageScale;
	}
	/**
	 * Replaces the previous value rather than multiplying it, and only changes coordinates read by
	 * a later load, since loaded values are already rounded.
	 */
	public void setScale(float _scale){
		scale=_scale*Common.imageScale;
	}
	
	public AnimationFile(float _scale)
	{
		imageRectFileSet = new Vector<ImageRectFile>();
		frameSet = new Vector<FrameData>();
		animationSet = new Vector<AnimationData>();
		backgroundColor = 0x888888;
		animationInterval = 20;
		defaultFrameTime = 40;
		scale=_scale*Common.imageScale;
	}
	
	public Vector<ImageRectFile> getImageFileSet()
	{
		return imageRectFileSet;
	}
	public void addImageFile(String file)
	{
		// Using the current size keeps the id equal to the position as long as entries are only
		// appended.
		int id = 0;
		id = imageRectFileSet.size();
		ImageRectFile imageFile = new ImageRectFile(id, file);
		imageRectFileSet.addElement(imageFile);
	}
	public void setImageFile(int id, String file)
	{
		ImageRectFile imageFile = imageRectFileSet.elementAt(id);
		imageFile.setFile(file);
	}
	public ImageRectFile getImageRectFile(int id)
	{
		return (ImageRectFile)imageRectFileSet.elementAt(id);
	}
	public void refreshImageFileSet()
	{
		for(int i=0; i<imageRectFileSet.size(); i++)
		{
			ImageRectFile imageFile = (ImageRectFile)imageRectFileSet.elementAt(i);
			imageFile.refresh();
		}
	}
	public ImageRect getImageRect(int fileID, int rectID)
	{
		ImageRectFile imageFile = imageRectFileSet.elementAt(fileID);
		return imageFile.getImageRect(rectID);
	}
	
	public Vector<FrameData> getFrameSet()
	{
		return frameSet;
	}
	public FrameData getFrame(int id)
	{
		return (FrameData)frameSet.elementAt(id);
	}
	
	public Vector<AnimationData> getAnimationSet()
	{
		return animationSet;
	}
	public AnimationData getAnimation(int id)
	{
		return (AnimationData)animationSet.elementAt(id);
	}
	/**
	 * An index past the end gives -1, but a negative index still reaches elementAt and throws.
	 */
	public int getAnimationFrameNum(int animationIndex)
	{
		if(animationIndex >= animationSet.size())
		{
			return -1;
		}
		return  animationSet.elementAt(animationIndex).getAnimationFrameNum();
	}
	public int getAnimationTime(int animationIndex)
	{
		if(animationIndex >= animationSet.size())
		{
			return -1;
		}
		return animationSet.elementAt(animationIndex).getAnimationTime();
	}
	
	
	
	public void drawFrameZoom(Canvas c, Bitmap[] imgs, int frameID, float x, float y, float zoom)
	{
		FrameData frame = getFrame(frameID);
		frame.drawZoom(c, imgs, x, y, zoom);
	}
	public void drawFrameZoom(Canvas c, Bitmap[] imgs, FrameData frame, float x, float y, float zoom)
	{
		frame.drawZoom(c, imgs, x, y, zoom);
	}
	public void drawFrameRotate(Canvas c, Bitmap[] imgs, FrameData frame, float x, float y, float rotate, boolean mirror)
	{
		frame.drawRotate(c, imgs, x, y, rotate, mirror);
	}
	public void drawFrameMirror(Canvas c, Bitmap[] imgs, FrameData frame, float x, float y, boolean mirror)
	{
		frame.draw(c, imgs, x, y, mirror);
	}
	public void drawFrame(Canvas c, Bitmap[] imgs, FrameData frame, float x, float y)
	{
		frame.draw(c, imgs, x, y);
	}
	public void drawFrame(Canvas c, Bitmap[] imgs, FrameData frame, float x, float y, float xZoom, float yZoom, float rotate, boolean mirror, float alpha)
	{
		frame.draw(c, imgs, x, y, xZoom, yZoom, rotate, mirror, alpha);
	}
	/**
	 * Looping playback: the time wraps modulo the animation's total time, so with a total of 400
	 * and timep 950 the frame at 150 is drawn. A negative time or a non-positive total returns
	 * false without drawing, which also keeps the modulo away from zero.
	 */
	public boolean drawAnimationCycle(Canvas c, Bitmap[] imgs, int animationIndex, int timep, float x, float y, float xZoom, float yZoom, float rotate, boolean mirror, float alpha)
	{
		if(timep<0)
		{
			return false;
		}
		AnimationData animation = animationSet.elementAt(animationIndex);
		if(animation.getAnimationTime() <= 0)
		{
			return false;
		}
		timep %= (animation.getAnimationTime());
		AnimationFrame aFrame = animation.getAnimationFrameAtTime(timep);
		FrameData frame = aFrame.getFrameData();
		frame.draw(c, imgs, x, y, xZoom, yZoom, rotate, mirror, alpha);
		return true;
	}
	public boolean drawAnimationCycle(Canvas c, Bitmap[] imgs,int animationIndex, int timep, float x, float y, float zoom)
	{
		return drawAnimationCycle(c, imgs, animationIndex, timep, x, y, zoom, zoom, 0, false, 1.0f);
	}
	public boolean drawAnimationCycle(Canvas c, Bitmap[] imgs, int animationIndex, int timep, float x, float y)
	{
		return drawAnimationCycle(c, imgs, animationIndex, timep, x, y, 1.0f, 1.0f, 0, false, 1.0f);
	}
	/**
	 * One-shot playback: like drawAnimationCycle, but it returns false once timep reaches the
	 * total time, so callers can detect that the animation has ended.
	 */
	public boolean drawAnimation(Canvas c, Bitmap[] imgs, int animationIndex, int timep, float x, float y, float xZoom, float yZoom, float rotate, boolean mirror, float alpha)
	{
		if(timep<0)
		{
			return false;
		}
		AnimationData animation = animationSet.elementAt(animationIndex);
		if(animation.getAnimationTime() <= 0)
		{
			return false;
		}
		if(timep >= animation.getAnimationTime())
		{
			return false;
		}
		AnimationFrame aFrame = animation.getAnimationFrameAtTime(timep);
		FrameData frame = aFrame.getFrameData();
		frame.draw(c, imgs, x, y, xZoom, yZoom, rotate, mirror, alpha);
		return true;
	}
	public boolean drawAnimation(Canvas c, Bitmap[] imgs, int animationIndex, int timep, float x, float y, float zoom)
	{
		return drawAnimation(c, imgs, animationIndex, timep, x, y, zoom, zoom, 0, false, 1.0f);
	}
	
	
	
	/**
	 * The lists are emptied first, and read errors are only printed, so after a failure the object
	 * holds whatever was parsed before the bad data. Checking the list sizes is the only way a
	 * caller can detect this.
	 */
	public void load(String filename)
	{
		imageRectFileSet.removeAllElements();
		frameSet.removeAllElements();
		animationSet.removeAllElements();
		InputStream in = null;
		GZIPInputStream gin = null;
		DataInputStream din = null;
		String animationFile = filename;
		//Read animation data
		try {
			in = (InputStream)XTool.getAssets().open(animationFile);
			gin = new GZIPInputStream(in);
			din = new DataInputStream(gin);
			// Stream layout: three ints (version, interval, default frame time), then image files,
			// frames and animations, each list prefixed by a signed 16-bit count.
			int versionCode = din.readInt();
			animationInterval = din.readInt();
			defaultFrameTime = din.readInt();
			int imageFileNum = (int)din.readShort();
			for(int i=0; i<imageFileNum; i++)
			{
				// Scale must be set before the child load, because each child scales values as it
				// reads them.
				ImageRectFile imageFileData = new ImageRectFile(i);
				imageFileData.setSacle(scale);
				imageFileData.load(din ,versionCode);
				imageRectFileSet.addElement(imageFileData);
			}
			int frameNum = (int)din.readShort();
			for(int i=0; i<frameNum; i++)
			{
				FrameData frame = new FrameData(i);
				frame.setScale(scale);
				frame.load(din, versionCode, imageRectFileSet);
				frameSet.addElement(frame);
			}
			int animationNum = (int)din.readShort();
			for(int i=0; i<animationNum; i++)
			{
				AnimationData animation = new AnimationData(i);
				animation.load(din, versionCode, frameSet);
				animationSet.addElement(animation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally
		{
			// Each stream is closed in its own try block, so a failure closing one still lets the
			// others close.
			if(din!=null)
			{
				try {
					din.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(gin!=null)
			{
				try {
					gin.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(in!=null)
			{
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
}
