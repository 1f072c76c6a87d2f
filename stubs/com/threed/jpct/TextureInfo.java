// Stand-in for jPCT-AE's com.threed.jpct.TextureInfo: a texture id with the u/v of a triangle's 3 points.
package com.threed.jpct;

public class TextureInfo {

	final int texID;
	final float[] uv;

	public TextureInfo(int texID, float u0, float v0, float u1, float v1, float u2, float v2) {
		this.texID = texID;
		this.uv = new float[] { u0, v0, u1, v1, u2, v2 };
	}
}
