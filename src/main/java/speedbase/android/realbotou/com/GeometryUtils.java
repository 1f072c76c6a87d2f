/*
 * Static geometry helpers: uniform random ranges, ground height probing against a mesh, polygon
 * texture tiling, and degree-to-radian conversion with angle wrapping.
 */
package speedbase.android.realbotou.com;

import com.threed.jpct.Object3D;
import com.threed.jpct.PolygonManager;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureInfo;

public class GeometryUtils {
	private static final SimpleVector DOWN = new SimpleVector(0, 1, 0);
	
	public static float rnd(float n1, float n2) {
		return (float)(n1+Math.random()*(n2-n1));
	}
	
	/**
	 * Casts a downward (+y) ray from 100 units above pos and subtracts the 100, giving the drop to
	 * the ground; ground 3 units below pos gives 103 - 100 = 3.
	 */
	public static float getHeight(Object3D ground, SimpleVector pos) {
		final float d = 100;
		SimpleVector ref = new SimpleVector(pos.x, pos.y - d, pos.z);
		float h = ground.calcMinDistance(ref, DOWN);
		return h - d;
	}
	
	public static SimpleVector getGroundPos(Object3D ground, SimpleVector pos) {
		float h = getHeight(ground, pos);
		SimpleVector vec = new SimpleVector(DOWN);
		vec.scalarMul(h);
		vec.add(pos);
		return vec;
	}
	
	/**
	 * With subTex spanning 0..1 and tileFactor 2, the UVs span 0..2 and are inset by 10% to
	 * 0.2..1.8; a tileFactor of zero skips all work.
	 */
	public static void tileTexture(Object3D obj, SubTex subTex, float tileFactor) {
		if (tileFactor != 0) {
			float u0 = subTex.u0;
			float v0 = subTex.v0;
			float u1 = subTex.u0+(subTex.u1-subTex.u0) * tileFactor;
			float v1 = subTex.v0+(subTex.v1-subTex.v0) * tileFactor;
			float du = (u1-u0)*0.1f;
			float dv = (v1-v0)*0.1f;
			u0+=du;
			v0+=dv;
			u1-=du;
			v1-=dv;
			PolygonManager pm = obj.getPolygonManager();
			int end = pm.getMaxPolygonID();
			for( int i = 0; i < end; i++ ) {
				int id = pm.getPolygonTexture(i);
				TextureInfo ti = new TextureInfo(id, u0, v0, u0, v1, u1, v0);
				pm.setPolygonTexture(i, ti);
			}
		}
	}
	
	public static float angle(float degree) {
		return degree / 180f * (float)Math.PI;
	}
	
	/**
	 * Brings an angle into [-π, π]; for example 4 becomes 4 - 2π ≈ -2.28.
	 */
	public static float norm(float angle) {
		while(angle > C.D180) 
			angle -= C.D360;
		while(angle < -C.D180) 
			angle += C.D360;
		return angle;
	}
}
