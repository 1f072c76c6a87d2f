// Stand-in for jPCT-AE's com.threed.jpct.Mesh: the triangles live in Object3D; nothing to pack.
package com.threed.jpct;

public class Mesh {

	public void compress() {
	}
}
