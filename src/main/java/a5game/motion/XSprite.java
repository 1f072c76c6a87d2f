/*
 * Draws a bitmap, or one tile cut from it, as a scene node placed so that its anchor point sits at
 * the node origin. setTexture stores the bitmap, sizes the node from it and the world scale, then
 * reapplies the stored tile settings. setTile picks the source rectangle textureRect and then
 * rebuilds the destination rectangle anchorPointRect. The scale and anchor overrides keep width,
 * height and anchorPointRect in step, and draw paints only while a texture is set, inside a canvas
 * save/restore around the node transform.
 */
package a5game.motion;

import a5game.common.XTextureCache;
import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class XSprite extends XNode {
	public RectF anchorPointRect;
	public Rect textureRect;
	private Bitmap texture;				//纹理
	public int cycleCount=0;
	/**
	 * A negative id means the whole bitmap; the tile id and size are kept so setTexture can
	 * reapply them to a new bitmap.
	 */
	private int tileID_ = -1;
	private int tileWidth_ = 0;
	private int tileHeight_ = 0;
    
	public XSprite() {
		super();
		init();
	}

	@Override
	public void init(){
		super.init();
		alpha=1.0f;
	}

	public XSprite(Bitmap img) {
		super();
		init();
		setTexture(img);
	}

	public XSprite(String imgPath) {
		this(XTextureCache.getInstance().getBitmap(imgPath));
	}

	
	//每一帧的updateLogic
	public void cycle() {
	}

	//updateGraphics
	@Override
	public void draw(Canvas c, Paint p) {
		if(texture!=null) {
			c.save();
			super.draw(c, p);
			XTool.drawImage(c, texture, textureRect,anchorPointRect,alpha);
			c.restore();
		}
	}

	/** 设置X坐标镜像，左右翻转 */
	public void setMirror(boolean state)
	{
		// A negative X scale flips the sprite; false resets X scale to exactly 1, dropping any
		// other X scale set before.
		setScaleX(state ? -1.0f : 1.0f);
	}
	
	/** 取得纹理。*/
	public Bitmap getTexture() {
		return texture;
	}

	/** 设置纹理。若为null时代表清空纹理。*/
	public void setTexture(Bitmap img) {
		this.texture=img;
		if(texture!=null) {
			// Width and height are in world units and truncated, e.g. a 64-pixel-wide bitmap at
			// world scale 0.5 gives width 32.
			width=(int)(((float)texture.getWidth())*toWorldScaleX);
			height=(int)(((float)texture.getHeight())*toWorldScaleY);
		} else {
			height=0;
			width=0;
		}
		setTile(tileID_, tileWidth_, tileHeight_);
	}
	
	public void setTile(int tileID, int tileWidth, int tileHeight)
	{
		tileID_ = tileID;
		tileWidth_ = tileWidth;
		tileHeight_ = tileHeight;
		
		if(texture != null)
		{
			if(tileID_ < 0)//< 0则显示整张图
			{
				textureRect = new Rect(0, 0, texture.getWidth(), texture.getHeight());
			}
			else if(tileWidth_ <= 0 || tileHeight_ <= 0)
			{
				textureRect = new Rect(0, 0, 0, 0);
			}
			else
			{
				// Tiles are numbered row by row: a 100-pixel-wide bitmap with 32-pixel tiles has 3
				// per row, so tile 4 starts at left 32 and top one tile height down. A tile wider
				// than the bitmap returns here without touching textureRect or anchorPointRect.
				int numPerRow = texture.getWidth() / tileWidth; 
				if(numPerRow <= 0) return;
				int left = tileID_ % numPerRow * tileWidth_;
				int top = tileID_ / numPerRow * tileHeight_;
				int right = left + tileWidth_;
				int bottom = top + tileHeight_;
				textureRect = new Rect(left, top, right, bottom);
			}
		}
		setUpAnchorPointRect();
	}
	
	public int getTileID() { return tileID_; }
	public int getTileWidth() { return tileWidth_; }
	public int getTileHeight() { return tileHeight_; }
	
	public int getTextureWidth()
	{
		return texture != null ? texture.getWidth() : 0;
	}
	
	public int getTextureHeight()
	{
		return texture != null ? texture.getHeight() : 0;
	}	

	@Override
	public void setToWorldScaleX()
	{
		if(parent!=null)
		{
			toWorldScaleX=parent.toWorldScaleX*scaleX;
		}
		else
		{
			toWorldScaleX=scaleX;
		}
		if(texture!=null)
		{
			width=(int)(((float)texture.getWidth())*toWorldScaleX);
		}
		else
		{
			width=0;
		}
		// Children's world scale depends on this node's, so they are recomputed after it.
		for(XNode node:children)
		{
			node.setToWorldScaleX();
		}
		isInverseDirty=true;
		isTransformDirty=true;
	}
	
	@Override
	public void setToWorldScaleY()
	{
		if(parent!=null)
		{
			toWorldScaleY=parent.toWorldScaleY*scaleY;
		}
		else
		{
			toWorldScaleY=scaleY;
		}
		if(texture!=null)
		{
			height=(int)(((float)texture.getHeight())*toWorldScaleY);
		}
		else
		{
			height=0;
		}
		for(XNode node:children)
		{
			node.setToWorldScaleY();
		}
		isInverseDirty=true;
		isTransformDirty=true;
	}
	
	@Override
	public void setAnchorPoint(float x, float y) {
		super.setAnchorPointX(x);
		super.setAnchorPointY(y);
		setUpAnchorPointRect();
	}
	
	@Override
	public void setAnchorPointX(float anchorPointX) {
		super.setAnchorPointX(anchorPointX);
		setUpAnchorPointRect();
	}
	
	@Override
	public void setAnchorPointY(float anchorPointY) {
		super.setAnchorPointY(anchorPointY);
		setUpAnchorPointRect();
	}
	
	private void setUpAnchorPointRect()
	{
		if(texture == null) return;
		
		// The rectangle is shifted so the anchor lands on the origin: a 40x20 source with anchor
		// (0.5, 0.5) gives (-20, -10, 20, 10).
		float x = anchorPointX * Math.abs(textureRect.right - textureRect.left);
		float y = anchorPointY * Math.abs(textureRect.bottom - textureRect.top);
		
		float left = -x;
		float right = -x + Math.abs(textureRect.right - textureRect.left);
		float top = -y;
		float bottom = -y + Math.abs(textureRect.bottom - textureRect.top);
		
		anchorPointRect = new RectF(left, top, right, bottom);
	}
}
