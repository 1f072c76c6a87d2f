/*
 * Describes how one image region is drawn: a source rectangle, an optional alternate source
 * position, glyph-style offsets and advance, and a destination point. Every public constructor
 * delegates to the private full one and fills unused fields with zeros, transValue 255 and
 * additive false. size is -1 except in the three-argument form.
 */
package com.raldador.tar.data;

public class BlitData {
	public int srcX;
	public int srcY;
	/**
	 * When true, srcXAlt and srcYAlt give a second source position that shares sourceWidth and
	 * sourceHeight.
	 */
	public boolean hasAlt;
	public int srcXAlt;
	public int srcYAlt;
	public int sourceWidth;
	public int sourceHeight;
	public int xoffset;
	public int yoffset;
	public int xadvance;
	public int destX;
	public int destY;
	public int size;
	public int transValue;
	public boolean additive;
	private BlitData(int srcX, int srcY, boolean hasAlt, int srcXAlt, int srcYAlt,
			int sourceWidth, int sourceHeight, int xoffset, int yoffset,
			int xadvance, int destX, int destY, int size, int transValue,boolean additive) {
		super();
		this.srcX = srcX;
		this.srcY = srcY;
		this.hasAlt = hasAlt;
		this.srcXAlt = srcXAlt;
		this.srcYAlt = srcYAlt;
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		this.xoffset = xoffset;
		this.yoffset = yoffset;
		this.xadvance = xadvance;
		this.destX = destX;
		this.destY = destY;
		this.size = size;
		this.transValue = transValue;
		this.additive=additive;
	}
	
	public BlitData(int destX,int destY,int size){
		this(0,0,false,0,0,0,0,0,0,0,destX,destY,size,255,false);
	}
	
	/**
	 * 用于应用图集方式中
	 * @param srcX
	 * @param srcY
	 * @param sourceWidth
	 * @param sourceHeight
	 * @param destX
	 * @param destY
	 */
	public BlitData(int srcX, int srcY, int sourceWidth, int sourceHeight,
			int destX, int destY) {
		this(srcX,srcY,false,0,0,sourceWidth,sourceHeight,0,0,0,destX,destY,-1,255,false);
	}
	
	/**
	 * 用于一般方式中
	 * @param srcX
	 * @param srcY
	 * @param sourceWidth
	 * @param sourceHeight
	 * @param xoffset
	 * @param yoffset
	 * @param xadvance
	 */
	public BlitData(int srcX, int srcY, int sourceWidth, int sourceHeight,
			int xoffset, int yoffset, int xadvance) {
		this(srcX,srcY,false,0,0,sourceWidth,sourceHeight,xoffset,yoffset,xadvance,0,0,-1,255,false);
	}
	
	public BlitData(int destX,int destY){
		this(0,0,false,0,0,0,0,0,0,0,destX,destY,-1,255,false);
	}
	
	public BlitData(int srcX, int srcY, boolean hasAlt, int srcXAlt, int srcYAlt,
			int sourceWidth, int sourceHeight, int destX, int destY) {
		this(srcX,srcY,hasAlt,srcXAlt,srcYAlt,sourceWidth,sourceHeight,0,0,0,destX,destY,-1,255,false);
	}
	
	public BlitData(BlitData dataNormal,BlitData dataPressed, int destX, int destY) {
		// Takes position and size from dataNormal but only the source position of dataPressed, and
		// sets hasAlt. dataPressed's width and height are ignored, so both regions must be the
		// same size.
		this(dataNormal.srcX,dataNormal.srcY,true,dataPressed.srcX,dataPressed.srcY,dataNormal.sourceWidth,dataNormal.sourceHeight,0,0,0,destX,destY,-1,255,false);
	}
	
	/**
	 * Changes this object in place and returns it for chaining, so every holder of the same
	 * instance sees the new position.
	 */
	public BlitData setPos(int destX,int destY){
		this.destX=destX;
		this.destY=destY;
		return this;
	}
}
