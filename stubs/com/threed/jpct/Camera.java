// Stand-in for jPCT-AE's com.threed.jpct.Camera: position and orientation (rows: the camera's x, y (down)
// and z (looking direction) axes in world space), moved and turned for real; nothing is drawn.
package com.threed.jpct;

public class Camera {

	public static final int CAMERA_MOVEIN = 1;
	public static final int CAMERA_MOVEOUT = 2;
	public static final int CAMERA_MOVEUP = 4;

	private final SimpleVector position = new SimpleVector();
	private final Matrix orientation = new Matrix();

	public void setPosition(SimpleVector pos) {
		position.set(pos);
	}

	public SimpleVector getPosition() {
		return new SimpleVector(position);
	}

	private SimpleVector axis(int row) {
		return new SimpleVector(orientation.m[row][0], orientation.m[row][1], orientation.m[row][2]);
	}

	private void setAxis(int row, SimpleVector v) {
		orientation.setRow(row, v.x, v.y, v.z, 0);
	}

	public SimpleVector getDirection() {
		return axis(2);
	}

	/** Looks from the position at the point, the y axis kept down as far as it goes. */
	public void lookAt(SimpleVector point) {
		SimpleVector z = point.calcSub(position).normalize();
		if (z.length() == 0)
			return;
		SimpleVector x = new SimpleVector(z.z, 0, -z.x).normalize(); // (0,1,0) x z
		if (x.length() == 0)
			x = new SimpleVector(1, 0, 0);
		setAxis(0, x);
		setAxis(1, new SimpleVector(z.y * x.z - z.z * x.y, z.z * x.x - z.x * x.z, z.x * x.y - z.y * x.x));
		setAxis(2, z);
	}

	/** Takes the orientation of the object in world space. */
	public void align(Object3D obj) {
		Matrix w = obj.getWorldTransformation();
		for (int i = 0; i < 3; i++)
			setAxis(i, new SimpleVector(w.m[i][0], w.m[i][1], w.m[i][2]).normalize());
	}

	public void moveCamera(int mode, float speed) {
		SimpleVector step;
		switch (mode) {
		case CAMERA_MOVEIN:
		case CAMERA_MOVEOUT:
			step = axis(2);
			break;
		case CAMERA_MOVEUP:
			step = axis(1);
			break;
		default:
			return;
		}
		step.scalarMul(mode % 2 == 1 ? speed : -speed);
		position.add(step);
	}

	/** Turns the camera about its own axes. */
	private void turn(Matrix r) {
		r.matMul(orientation);
		orientation.setTo(r);
	}

	public void rotateX(float angle) {
		Matrix r = new Matrix();
		r.rotateX(angle);
		turn(r);
	}

	public void rotateY(float angle) {
		Matrix r = new Matrix();
		r.rotateY(angle);
		turn(r);
	}

	public void rotateZ(float angle) {
		Matrix r = new Matrix();
		r.rotateZ(angle);
		turn(r);
	}

	// drawing only
	public void setFOV(float fov) {
	}
}
