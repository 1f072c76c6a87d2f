// Stand-in for jPCT-AE's com.threed.jpct.World: holds its objects, lights and its one camera; draws nothing.
package com.threed.jpct;

import java.util.ArrayList;

public class World {

	final ArrayList<Object3D> objects = new ArrayList<Object3D>();
	final ArrayList<Light> lights = new ArrayList<Light>();
	private final Camera camera = new Camera();
	private final int[] ambient = new int[3];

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
		lights.clear();
	}

	public Camera getCamera() {
		return camera;
	}

	public void setAmbientLight(int r, int g, int b) {
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
	}

	// drawing only
	public void compileAllObjects() {
	}

	public void renderScene(FrameBuffer buffer) {
	}

	public void draw(FrameBuffer buffer) {
	}
}
