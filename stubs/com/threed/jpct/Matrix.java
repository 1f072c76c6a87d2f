// Stand-in for jPCT-AE's com.threed.jpct.Matrix: a 4x4 matrix for row vectors (v' = v * M),
// translation in row 3; used for object transforms and texture matrices.
package com.threed.jpct;

public class Matrix {

	final float[][] m = new float[4][4];

	public Matrix() {
		setIdentity();
	}

	public void set(int row, int col, float value) {
		m[row][col] = value;
	}

	public void setRow(int row, float a, float b, float c, float d) {
		m[row][0] = a;
		m[row][1] = b;
		m[row][2] = c;
		m[row][3] = d;
	}

	public void translate(float x, float y, float z) {
		m[3][0] += x;
		m[3][1] += y;
		m[3][2] += z;
	}

	void setIdentity() {
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				m[i][j] = i == j ? 1 : 0;
	}

	void setTo(Matrix o) {
		for (int i = 0; i < 4; i++)
			System.arraycopy(o.m[i], 0, m[i], 0, 4);
	}

	/** this = this * o */
	void matMul(Matrix o) {
		float[][] r = new float[4][4];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				for (int k = 0; k < 4; k++)
					r[i][j] += m[i][k] * o.m[k][j];
		for (int i = 0; i < 4; i++)
			System.arraycopy(r[i], 0, m[i], 0, 4);
	}

	private void rotate(int a, int b, float angle) {
		Matrix r = new Matrix();
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
		r.m[a][a] = c;
		r.m[a][b] = -s;
		r.m[b][a] = s;
		r.m[b][b] = c;
		matMul(r);
	}

	/** (0,0,1) turns to (0, sin a, cos a). */
	void rotateX(float angle) {
		rotate(1, 2, angle);
	}

	/** (0,0,1) turns to (sin a, 0, cos a), as SimpleVector.rotateY. */
	void rotateY(float angle) {
		rotate(0, 2, angle);
	}

	/** (1,0,0) turns to (cos a, sin a, 0). */
	void rotateZ(float angle) {
		rotate(1, 0, angle);
	}

	/** The point v moved by this matrix. */
	SimpleVector transform(SimpleVector v) {
		return new SimpleVector(v.x * m[0][0] + v.y * m[1][0] + v.z * m[2][0] + m[3][0],
				v.x * m[0][1] + v.y * m[1][1] + v.z * m[2][1] + m[3][1],
				v.x * m[0][2] + v.y * m[1][2] + v.z * m[2][2] + m[3][2]);
	}
}
