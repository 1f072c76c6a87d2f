// Stand-in for jPCT-AE's com.threed.jpct.RGBColor: a colour, which only drawing reads.
package com.threed.jpct;

public class RGBColor {

	public RGBColor(int r, int g, int b) {
	}

	public RGBColor(int r, int g, int b, int a) {
	}

	public void setTo(int r, int g, int b, int a) {
	}
}
