// Stand-in for jPCT-AE's com.threed.jpct.Object3D. Nothing is drawn; what the game reads back is real:
// the triangles, the centre (set by build()), translation, rotation about the rotation pivot, scale,
// the parent chain, visibility and names. equals/hashCode stay those of Object (identity).
package com.threed.jpct;

import java.util.ArrayList;

public class Object3D {

	public static final int TRANSPARENCY_MODE_DEFAULT = 0;
	public static final int TRANSPARENCY_MODE_ADD = 1;
	public static final int COLLISION_CHECK_OTHERS = 1;

	private static final float COLLISION_NONE = 1.0E12f;
	private static int nextID = 0;

	/** One triangle: 3 points (x,y,z each), their u/v and the texture id. */
	static class Tri {
		final float[] v = new float[9];
		final float[] uv = new float[6];
		int texture;

		Tri copy() {
			Tri t = new Tri();
			System.arraycopy(v, 0, t.v, 0, 9);
			System.arraycopy(uv, 0, t.uv, 0, 6);
			t.texture = texture;
			return t;
		}
	}

	final ArrayList<Tri> tris = new ArrayList<Tri>();
	private final ArrayList<Object3D> parents = new ArrayList<Object3D>();
	private final Mesh mesh = new Mesh();
	private final Matrix rotation = new Matrix();
	private final SimpleVector translation = new SimpleVector();
	private SimpleVector center = new SimpleVector();
	private SimpleVector pivot = new SimpleVector();
	private float scale = 1f;
	private boolean visible = true;
	private String name = "object" + (nextID++);

	public Object3D(int maxTriangles) {
		tris.ensureCapacity(maxTriangles);
	}

	/** A copy of obj's triangles, centre, pivot, transformation, visibility and name, without its parents. */
	public Object3D(Object3D obj) {
		if (obj == null)
			return;
		for (Tri t : obj.tris)
			tris.add(t.copy());
		center = new SimpleVector(obj.center);
		pivot = new SimpleVector(obj.pivot);
		rotation.setTo(obj.rotation);
		translation.set(obj.translation);
		scale = obj.scale;
		visible = obj.visible;
		name = obj.name;
	}

	public static Object3D createDummyObj() {
		return new Object3D(0);
	}

	public static Object3D mergeAll(Object3D[] objs) {
		Object3D merged = new Object3D(0);
		for (Object3D o : objs)
			for (Tri t : o.tris)
				merged.tris.add(t.copy());
		return merged;
	}

	public Object3D cloneObject() {
		return new Object3D(this);
	}

	public int addTriangle(SimpleVector a, float u, float v, SimpleVector b, float u2, float v2, SimpleVector c, float u3, float v3) {
		Tri t = new Tri();
		SimpleVector[] p = { a, b, c };
		for (int i = 0; i < 3; i++) {
			t.v[i * 3] = p[i].x;
			t.v[i * 3 + 1] = p[i].y;
			t.v[i * 3 + 2] = p[i].z;
		}
		t.uv[0] = u;
		t.uv[1] = v;
		t.uv[2] = u2;
		t.uv[3] = v2;
		t.uv[4] = u3;
		t.uv[5] = v3;
		tris.add(t);
		return tris.size() - 1;
	}

	/** The centre becomes the middle of the triangles' bounds, and the rotation pivot that centre. */
	public void build() {
		if (tris.isEmpty())
			return;
		float[] min = { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
		float[] max = { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for (Tri t : tris)
			for (int i = 0; i < 9; i++) {
				min[i % 3] = Math.min(min[i % 3], t.v[i]);
				max[i % 3] = Math.max(max[i % 3], t.v[i]);
			}
		center = new SimpleVector((min[0] + max[0]) / 2, (min[1] + max[1]) / 2, (min[2] + max[2]) / 2);
		pivot = new SimpleVector(center);
	}

	public void clearObject() {
		tris.clear();
	}

	public void addChild(Object3D child) {
		if (!child.parents.contains(this))
			child.parents.add(this);
	}

	public void removeChild(Object3D child) {
		child.parents.remove(this);
	}

	public void removeParent(Object3D parent) {
		parents.remove(parent);
	}

	public Object3D[] getParents() {
		return parents.toArray(new Object3D[parents.size()]);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVisibility(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisibility() {
		return visible;
	}

	public void translate(float x, float y, float z) {
		translation.x += x;
		translation.y += y;
		translation.z += z;
	}

	public void translate(SimpleVector v) {
		translation.add(v);
	}

	public void clearTranslation() {
		translation.set(0, 0, 0);
	}

	public SimpleVector getTranslation(SimpleVector out) {
		out.set(translation);
		return out;
	}

	public void rotateX(float angle) {
		rotation.rotateX(angle);
	}

	public void rotateY(float angle) {
		rotation.rotateY(angle);
	}

	public void rotateZ(float angle) {
		rotation.rotateZ(angle);
	}

	public void clearRotation() {
		rotation.setIdentity();
	}

	public SimpleVector getRotationPivot() {
		return new SimpleVector(pivot);
	}

	public void setRotationPivot(SimpleVector pivot) {
		this.pivot = new SimpleVector(pivot);
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	/** Object space to world space: scale and rotation about the pivot, translation, then the (first) parent's. */
	Matrix getWorldTransformation() {
		Matrix w = new Matrix();
		w.translate(-pivot.x, -pivot.y, -pivot.z);
		Matrix s = new Matrix();
		s.set(0, 0, scale);
		s.set(1, 1, scale);
		s.set(2, 2, scale);
		w.matMul(s);
		w.matMul(rotation);
		w.translate(pivot.x + translation.x, pivot.y + translation.y, pivot.z + translation.z);
		if (!parents.isEmpty())
			w.matMul(parents.get(0).getWorldTransformation());
		return w;
	}

	public SimpleVector getTransformedCenter() {
		return getWorldTransformation().transform(center);
	}

	/** Distance from org along dir (of length 1) to the nearest triangle in world space, or 1.0E12 for none. */
	public float calcMinDistance(SimpleVector org, SimpleVector dir) {
		Matrix w = getWorldTransformation();
		float best = COLLISION_NONE;
		for (Tri t : tris) {
			SimpleVector a = w.transform(new SimpleVector(t.v[0], t.v[1], t.v[2]));
			SimpleVector e1 = w.transform(new SimpleVector(t.v[3], t.v[4], t.v[5])).calcSub(a);
			SimpleVector e2 = w.transform(new SimpleVector(t.v[6], t.v[7], t.v[8])).calcSub(a);
			SimpleVector p = cross(dir, e2);
			float det = dot(e1, p);
			if (Math.abs(det) < 1e-9f)
				continue;
			SimpleVector s = org.calcSub(a);
			float u = dot(s, p) / det;
			SimpleVector q = cross(s, e1);
			float v = dot(dir, q) / det;
			float d = dot(e2, q) / det;
			if (u >= 0 && v >= 0 && u + v <= 1 && d >= 0 && d < best)
				best = d;
		}
		return best;
	}

	private static SimpleVector cross(SimpleVector a, SimpleVector b) {
		return new SimpleVector(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	private static float dot(SimpleVector a, SimpleVector b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	public Mesh getMesh() {
		return mesh;
	}

	public PolygonManager getPolygonManager() {
		return new PolygonManager(this);
	}

	public void setTexture(String name) {
		int id = TextureManager.getInstance().getTextureID(name);
		for (Tri t : tris)
			t.texture = id;
	}

	// render state only: nothing is drawn
	public void compile() {
	}

	public void strip() {
	}

	public void setTransparency(int trans) {
	}

	public void setTransparencyMode(int mode) {
	}

	public void setCulling(boolean culling) {
	}

	public void setBillboarding(boolean billboarding) {
	}

	public void setLighting(int mode) {
	}

	public void setSpecularLighting(boolean specular) {
	}

	public void enableLazyTransformations() {
	}

	public void setCollisionMode(int mode) {
	}

	public void setTextureMatrix(Matrix mat) {
	}
}
