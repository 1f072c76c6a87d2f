// Stand-in for jPCT-AE's com.threed.jpct.RGBColor: a colour holder.
package com.threed.jpct;

public class RGBColor {

	private int r, g, b, a;

	public RGBColor(int r, int g, int b) {
		this(r, g, b, 255);
	}

	public RGBColor(int r, int g, int b, int a) {
		setTo(r, g, b, a);
	}

	public void setTo(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
