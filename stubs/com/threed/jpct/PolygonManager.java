// Stand-in for jPCT-AE's com.threed.jpct.PolygonManager: reads and sets the texture of an Object3D's triangles.
package com.threed.jpct;

public class PolygonManager {

	private final Object3D obj;

	PolygonManager(Object3D obj) {
		this.obj = obj;
	}

	public int getMaxPolygonID() {
		return obj.tris.size();
	}

	public int getPolygonTexture(int polyID) {
		return obj.tris.get(polyID).texture;
	}

	public void setPolygonTexture(int polyID, TextureInfo info) {
		Object3D.Tri t = obj.tris.get(polyID);
		t.texture = info.texID;
		System.arraycopy(info.uv, 0, t.uv, 0, 6);
	}
}
