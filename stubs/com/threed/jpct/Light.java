// Stand-in for jPCT-AE's com.threed.jpct.Light: a light held by its World; nothing is lit.
package com.threed.jpct;

public class Light {

	private final SimpleVector intensity = new SimpleVector(255, 255, 255);

	public Light(World world) {
		world.lights.add(this);
	}

	public void setIntensity(float r, float g, float b) {
		intensity.set(r, g, b);
	}
}
