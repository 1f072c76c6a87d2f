/*
 * Holds a UI element's size, edge offsets, font size and aspect-ratio flag. The shorter
 * constructors chain to the full one and fill in defaults.
 */
package com.raldador.tar.data;

public class UIDims {
	/** UI组件的尺寸 */
	public int width, height;
	
	/** UI组件的位置 */
	public int left, right, top, bottom;
	
	/** 字号 */
	public int fontSize;
	
	/** 是否保持原始的宽高比 */
	public boolean keepAspectRatio = false;
	
	public UIDims(int w, int h, int l, int r, int t, int b, int f, boolean keep_aspect_ratio) {
		width = w;
		height = h;
		left = l;
		right = r;
		top = t;
		bottom = b;
		fontSize = f;		
		keepAspectRatio = keep_aspect_ratio;
	}
	
	public UIDims(int w, int h, int l, int r, int t, int b, int f) {
		// Without the flag, the aspect ratio is not kept.
		this(w, h, l, r, t, b, f, false);
	}
	
	public UIDims(int w, int h, int l, int r, int t, int b) {
		// Without a font size, -9999 is stored as fontSize, and keepAspectRatio is false.
		this(w, h, l, r, t, b, -9999, false);
	}
}
