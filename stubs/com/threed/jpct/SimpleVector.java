// Stand-in for jPCT-AE's com.threed.jpct.SimpleVector (jPCT-AE is not served by any registry).
// Same name, serialVersionUID and fields x, y, z as jPCT-AE, so level .comp files stay readable.
package com.threed.jpct;

import java.io.Serializable;

public class SimpleVector implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final SimpleVector ORIGIN = new SimpleVector(0f, 0f, 0f);

	public float x;
	public float y;
	public float z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public SimpleVector(double x, double y, double z) {
		this((float) x, (float) y, (float) z);
	}

	public SimpleVector(SimpleVector v) {
		this(v.x, v.y, v.z);
	}

	public static SimpleVector create() {
		return new SimpleVector();
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(SimpleVector v) {
		set(v.x, v.y, v.z);
	}

	public void add(SimpleVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public SimpleVector calcAdd(SimpleVector v) {
		return new SimpleVector(x + v.x, y + v.y, z + v.z);
	}

	public SimpleVector calcSub(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	public void scalarMul(float f) {
		x *= f;
		y *= f;
		z *= f;
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public float distance(SimpleVector v) {
		return calcSub(v).length();
	}

	/** A new vector of length 1; this one stays as it is. */
	public SimpleVector normalize() {
		float l = length();
		return l == 0 ? new SimpleVector() : new SimpleVector(x / l, y / l, z / l);
	}

	/** Turns around the y axis the way Object3D.rotateY turns a mesh: (0,0,1) goes to (sin a, 0, cos a). */
	public void rotateY(float a) {
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		float nx = x * c + z * s;
		z = z * c - x * s;
		x = nx;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SimpleVector))
			return false;
		SimpleVector v = (SimpleVector) o;
		return v.x == x && v.y == y && v.z == z;
	}

	@Override
	public int hashCode() {
		return Float.floatToIntBits(x) * 31 * 31 + Float.floatToIntBits(y) * 31 + Float.floatToIntBits(z);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
