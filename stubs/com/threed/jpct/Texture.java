// Stand-in for jPCT-AE's com.threed.jpct.Texture: nothing is drawn, so the image data is not read.
package com.threed.jpct;

import java.io.InputStream;

public class Texture {

	public Texture(InputStream is) {
	}

	public Texture(InputStream is, boolean useAlpha) {
	}

	public static void defaultTo4bpp(boolean enable) {
	}

	public static void defaultToMipmapping(boolean enable) {
	}

	public void enable4bpp(boolean enable) {
	}

	public void setMipmap(boolean mipmap) {
	}

	public void compress() {
	}
}
