// Stand-in for jPCT-AE's com.threed.jpct.Light: nothing is lit.
package com.threed.jpct;

public class Light {

	public Light(World world) {
	}

	public void setIntensity(float r, float g, float b) {
	}
}
