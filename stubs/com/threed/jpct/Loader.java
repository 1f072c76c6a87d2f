// Stand-in for jPCT-AE's com.threed.jpct.Loader. loadOBJ reads the OBJ text for real: one Object3D per
// object ('o' or 'g' line, named so), with its faces ('f', fans of 'v' points, times scale) and built.
// The material file is not needed. jPCT's own binary serialized format is not read: loadSerializedObject
// gives an empty object and loadSerializedObjectArray none. Nothing returns null.
package com.threed.jpct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Loader {

	public static Object3D[] loadOBJ(InputStream obj, InputStream mtl, float scale) {
		ArrayList<SimpleVector> points = new ArrayList<SimpleVector>();
		ArrayList<Object3D> objs = new ArrayList<Object3D>();
		Object3D cur = null;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(obj, "UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				String[] t = line.trim().split("\\s+");
				if ((t[0].equals("o") || t[0].equals("g")) && t.length > 1) {
					// a 'g' right after its 'o' names the same object
					if (cur == null || !cur.tris.isEmpty()) {
						cur = new Object3D(0);
						objs.add(cur);
					}
					cur.setName(t[1]);
				} else if (t[0].equals("v") && t.length > 3) {
					points.add(new SimpleVector(Float.parseFloat(t[1]) * scale, Float.parseFloat(t[2]) * scale,
							Float.parseFloat(t[3]) * scale));
				} else if (t[0].equals("f") && t.length > 3) {
					if (cur == null) {
						cur = new Object3D(0);
						objs.add(cur);
					}
					SimpleVector[] p = new SimpleVector[t.length - 1];
					for (int i = 1; i < t.length; i++) {
						int n = Integer.parseInt(t[i].split("/")[0]);
						p[i - 1] = points.get(n < 0 ? points.size() + n : n - 1);
					}
					for (int i = 2; i < p.length; i++)
						cur.addTriangle(p[0], 0, 0, p[i - 1], 0, 0, p[i], 0, 0);
				}
			}
		} catch (IOException e) {
			Logger.log("OBJ not read: " + e);
		}
		for (Object3D o : objs)
			o.build();
		return objs.toArray(new Object3D[objs.size()]);
	}

	public static Object3D loadSerializedObject(InputStream is) {
		return new Object3D(0);
	}

	public static Object3D[] loadSerializedObjectArray(InputStream is) {
		return new Object3D[0];
	}
}
