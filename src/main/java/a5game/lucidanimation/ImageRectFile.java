/*
 * Represents one image file entry: a name, a shown flag and the source rectangles cut from it,
 * with each rectangle's id equal to its list position. load reads a UTF name, a boolean and a
 * short count, then loads that many rectangles. Each rectangle gets the value from setSacle, which
 * must be set before load.
 */
package a5game.lucidanimation;

import java.io.DataInputStream;
import java.util.Vector;

public class ImageRectFile 
{
	private int imageID;
	private String fileStr;
	private boolean bShown;
	private Vector<ImageRect> imageRectSet;
	/**
	 * Always refers to this object; it is passed to each rectangle as its owner.
	 */
	private ImageRectFile instance;
	
	float scale;
	
	public ImageRectFile(int id)
	{
		imageID = id;
		imageRectSet = new Vector<ImageRect>();
		instance = this;
	}
	public ImageRectFile(int id, String file)
	{
		imageID = id;
		fileStr = file;
		imageRectSet = new Vector<ImageRect>();
		instance = this;
	}
	public void setSacle(float _scale){
		scale=_scale;
	}
	
	public int getImageID()
	{
		return imageID;
	}
	public void setFile(String file)
	{
		fileStr = file;
	}
	public String getFile()
	{
		return fileStr;
	}
	public boolean isShown()
	{
		return bShown;
	}
	public void setShown(boolean shown)
	{
		bShown = shown;
	}
	public void refresh()
	{
		
	}
	
	public Vector<ImageRect> getImageRectSet()
	{
		return imageRectSet;
	}
	public ImageRect getImageRect(int id)
	{
		return imageRectSet.elementAt(id);
	}
	
	public void load(DataInputStream din, int versionCode)
	throws Exception {
		fileStr = din.readUTF();
		bShown = din.readBoolean();
		int imageRectSetNum = din.readShort();
		for(int i=0; i<imageRectSetNum; i++)
		{
			// The loop index becomes the rectangle id, which FrameRect.load later uses as a list
			// position.
			ImageRect imgRect = new ImageRect(instance, i);
			imgRect.setScale(scale);
			imgRect.load(din, versionCode);
			imageRectSet.addElement(imgRect);
		}
	}	
}
