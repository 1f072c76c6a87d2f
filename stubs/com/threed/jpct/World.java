// Stand-in for jPCT-AE's com.threed.jpct.World: holds its objects and its one camera; draws nothing.
package com.threed.jpct;

import java.util.ArrayList;

public class World {

	final ArrayList<Object3D> objects = new ArrayList<Object3D>();
	private final Camera camera = new Camera();

	public int addObject(Object3D obj) {
		if (!objects.contains(obj))
			objects.add(obj);
		return objects.indexOf(obj);
	}

	public void removeObject(Object3D obj) {
		objects.remove(obj);
	}

	public void removeAll() {
		objects.clear();
	}

	public Camera getCamera() {
		return camera;
	}

	// drawing only
	public void setAmbientLight(int r, int g, int b) {
	}

	public void compileAllObjects() {
	}

	public void renderScene(FrameBuffer buffer) {
	}

	public void draw(FrameBuffer buffer) {
	}
}
