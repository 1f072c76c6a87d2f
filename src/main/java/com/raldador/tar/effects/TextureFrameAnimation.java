/*
 * Steps an Object3D's texture through frames at a fixed interval. In sequence mode it swaps to a
 * per-frame texture name; in tile mode it slides a texture matrix across a grid atlas.
 * attachToObject must come before start or update, because each displayed frame is written to the
 * attached object. A negative tick marks the animation as stopped. update adds elapsed time and
 * advances at most one frame per call, wrapping when looping, otherwise stopping after the last
 * frame.
 */
package com.raldador.tar.effects;

import com.raldador.tar.service.Utils;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;

public class TextureFrameAnimation 
{
	//Frame Animation Mode
	private static final int KFrameModeSequence = 0;
	private static final int KFrameModeTile = 1;

	private int 						frameMode = KFrameModeSequence;
	
	//for sequence-frames
	private String						texKeyName;
	
	//for tile-frames
	private int 						framesInRow;
	private int 						framesInCol;
	private Matrix 						mxAnim;
	
	//shared
	private int							totalFrames;
	private float 						animationInterval;
	private float 						tick = -1;
	private boolean						loop;
	private Object3D 					obj;
	private int 						curFrame;

	
	public TextureFrameAnimation(String texKeyName, int totalFrames, float interval, boolean loop)
	{
		this.frameMode = TextureFrameAnimation.KFrameModeSequence;
		this.texKeyName = texKeyName;
		this.totalFrames = totalFrames;
		this.animationInterval = interval;
		this.loop = loop;
	}
	
	public  TextureFrameAnimation(int framesInCol, int framesInRow, int totalFrames, float interval, boolean loop)
	{
		// The grid must have enough cells for every frame.
		if (totalFrames > framesInRow * framesInCol)
		{
			throw new IllegalArgumentException();
		}
		
		this.frameMode = TextureFrameAnimation.KFrameModeTile;
		this.framesInRow = framesInRow;
		this.framesInCol = framesInCol;
		this.totalFrames = totalFrames;
		this.animationInterval = interval;
		this.loop = loop;
	}

	public void attachToObject(Object3D obj)
	{
		this.obj = obj;
		if (frameMode == KFrameModeSequence)
		{
			obj.setTextureMatrix(null);//disable texture-matrix, use full-size texture source
		}
		else
		{
			mxAnim = new Matrix();
			obj.setTextureMatrix(mxAnim);
			
			// Scales texture coordinates down to one cell of the grid.
			mxAnim.set( 0, 0, 1f / (float)framesInCol);
			mxAnim.set(1, 1, 1f / (float)framesInRow);
		}
		
		this.stop();
	}
	
	public void start()
	{
		tick = 0;
		curFrame = 0;
		setDisplayFrame(curFrame);
	}
	
	public void stop()
	{
		tick = -1;
		curFrame = 0;
		setDisplayFrame(curFrame);
	}
	
	public void update( float timeElapsed)
	{
		boolean finish = false;
		if (tick >= 0)
		{
			tick += timeElapsed;
			// Time beyond the interval is discarded rather than carried over.
			if (tick >= animationInterval)
			{
				tick = 0;
				curFrame++;
				
				if (loop)
				{
					curFrame %= totalFrames; 
				}
				else
				{
					// Without looping, reaching totalFrames shows the clamped last frame first,
					// and then stop resets to frame 0.
					if (curFrame >= totalFrames)
					{
						finish = true;
					}
				}
				
				setDisplayFrame(curFrame);
			}
		}
		
		if (finish)
		{
			this.stop();
		}
	}
		
	public boolean isAnimating()
	{
		return tick >= 0;
	}
	
	private void setDisplayFrame(int index)
	{
		index = Utils.clamp( 0, totalFrames -1, index );
		
		if (frameMode == KFrameModeSequence)
		{
			String texName = Utils.getSequenceFileName(texKeyName, index);
			obj.setTexture(texName);
		}
		else
		{
			// Frames run row-major with framesInCol cells per row. For example, on a 2×2 grid,
			// index 2 gives col 0, row 1, and offset (0, 0.5).
			int col = index % framesInCol;
			int row = index / framesInCol;
			
			float xOffset = (col * 1.0f) / (float)framesInCol;
			float yOffset = (row * 1.0f) / (float)framesInRow;
			
			// Row 3 of the matrix holds the translation, which shifts the texture coordinates to
			// the chosen cell.
			mxAnim.setRow(3, xOffset, yOffset, 0f, 1f);
		}
	}
}
