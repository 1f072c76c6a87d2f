// Stand-in for jPCT-AE's com.threed.jpct.Config: the render settings the game writes (nothing reads them here).
package com.threed.jpct;

public final class Config {

	public static int maxPolysVisible = 512;
	public static float farPlane = 1000f;
	public static float glTransparencyMul = 0.06f;
	public static float glTransparencyOffset = 0.1f;
	public static boolean useVBO = false;
	public static float collideOffset = 40f;
}
