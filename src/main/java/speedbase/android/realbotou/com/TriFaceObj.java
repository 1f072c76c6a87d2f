/*
 * Collects triangles, each tagged with a type and a distance, in one process-wide list and turns
 * chosen subsets into jPCT meshes. Each make variant first counts matching faces to size the
 * Object3D exactly. It returns null when none match; otherwise it adds the triangles and builds
 * the mesh. The length-based variants walk distance in slices and emit one mesh per slice per
 * group. Faces added by any caller stay in the shared list and appear in every later make.
 */
package speedbase.android.realbotou.com;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Arrays;

public class TriFaceObj extends ArrayList<TriFace> {

	private static final long serialVersionUID = 1;
	/**
	 * The constructor is private, so getInstance is the only way to reach the list.
	 */
	private static final TriFaceObj INSTANCE = new TriFaceObj();

	public static TriFaceObj getInstance() {
		return INSTANCE;
	}

	private TriFaceObj(){}

	// ADD

	public void add( TriFaceObjType type, float distance,
		SimpleVector p1, float u1, float v1, SimpleVector p2, float u2, float v2, SimpleVector p3, float u3, float v3 ){
			add( new TriFace( type, distance, p1, u1, v1, p2, u2, v2, p3, u3, v3 ) );
	}

	// COUNT

	public int count( TriFaceObjType type ){
		int c = 0;
		for( TriFace tf : this ){
			if( tf.type == type ) { c++; }
		}
		return c;
	}

	/**
	 * The distance range is half-open, so a face at exactly end belongs to the next slice and
	 * adjacent slices never both count it.
	 */
	public int count( float start, float end ){
		int c = 0;
		for( TriFace tf : this ){
			if( tf.distance >= start && tf.distance < end ) { c++; }
		}
		return c;
	}

	public int count( TriFaceObjType[] types ){
		int c = 0;
		for( TriFace tf : this ){
			if( Arrays.asList( types ).contains( tf.type ) ) { c++; }
		}
		return c;
	}

	public int count( float start, float end, TriFaceObjType[] types ){
		int c = 0;
		for( TriFace tf : this ){
			if( tf.distance >= start && tf.distance < end && Arrays.asList( types ).contains( tf.type ) ) { c++; }
		}
		return c;
	}

	// MAKE

	public Object3D make( TriFaceObjType type ){
		int count = count( type );
		if( count != 0 ){
			// The count sets the mesh's triangle capacity, so the adding loop must use exactly the
			// same filter as the count.
			Object3D obj = new Object3D( count );
			for( TriFace tf : this ){
				if( tf.type == type ) { obj.addTriangle( tf.p1, tf.u1, tf.v1, tf.p2, tf.u2, tf.v2, tf.p3, tf.u3, tf.v3 ); }
			}
			obj.build();
			return obj;
		}
		return null;
	}

	public Object3D make( float start, float end ){
		int count = count( start, end );
		if( count != 0 ){
			Object3D obj = new Object3D( count );
			for( TriFace tf : this ){
				// This is the negation of count's half-open test, so the same faces are selected.
				if( tf.distance < start || tf.distance >= end ) { continue; }
				obj.addTriangle( tf.p1, tf.u1, tf.v1, tf.p2, tf.u2, tf.v2, tf.p3, tf.u3, tf.v3 );
			}
			obj.build();
			return obj;
		}
		return null;
	}

	public Object3D make( TriFaceObjType[] types ){
		int count = count( types );
		if( count != 0 ){
			Object3D obj = new Object3D( count );
			for( TriFace tf : this ){
				if( Arrays.asList( types ).contains( tf.type ) ) { obj.addTriangle( tf.p1, tf.u1, tf.v1, tf.p2, tf.u2, tf.v2, tf.p3, tf.u3, tf.v3 ); }
			}
			obj.build();
			return obj;
		}
		return null;
	}

	public Object3D make( float start, float end, TriFaceObjType[] types ){
		int count = count( start, end, types );
		if( count != 0 ){
			Object3D obj = new Object3D( count );
			for( TriFace tf : this ){
				if( tf.distance < start || tf.distance >= end ) { continue; }
				if( Arrays.asList( types ).contains( tf.type ) ) { obj.addTriangle( tf.p1, tf.u1, tf.v1, tf.p2, tf.u2, tf.v2, tf.p3, tf.u3, tf.v3 ); }
			}
			obj.build();
			return obj;
		}
		return null;
	}

	/**
	 * Splits the distance range into 40 slices of length/40. For example, length=200 gives gap=5
	 * and slices [0,5), [5,10) and so on. Because the loop runs while start<=length, a final slice
	 * [200,205) catches faces at exactly 200. length must be positive, since with 0 start never
	 * advances. Up to three named meshes are produced per slice.
	 */
	public Object3D[] make( float length ){
		float d = 40.0f;
		float gap = length / d;
		float start = 0.0f;
		float end = start + gap;
		ArrayList<Object3D> objs = new ArrayList<Object3D>();
		while( start <= length ){
			end = start + gap;
			TriFaceObjType[] types;
			int c;
			Object3D obj;
			// road
			types = TriFaceObjType.getRoad();
			c = count( start, end, types );
			if( c > 0 ){
				obj = make( start, end, types );
				if( obj != null ) { obj.setName("road"); objs.add( obj ); }
			}
			// left deco
			types = TriFaceObjType.getLeft();
			c = count( start, end, types );
			if( c > 0 ){
				obj = make( start, end, types );
				if( obj != null ) { obj.setName("left"); objs.add( obj ); }
			}
			// right deco
			types = TriFaceObjType.getRight();
			c = count( start, end, types );
			if( c > 0 ){
				obj = make( start, end, types );
				if( obj != null ) { obj.setName("right"); objs.add( obj ); }
			}
			start = end;
		}
		return objs.toArray( new Object3D[ objs.size() ] );
	}

	/**
	 * With d=1 there is one slice [0,length) plus a pass [length,2*length) for faces at or past
	 * length. The meshes are unnamed.
	 */
	public Object3D[] makeRoad( float length ){
		float d = 1.0f;
		float gap = length / d;
		float start = 0.0f;
		float end = start + gap;
		ArrayList<Object3D> objs = new ArrayList<Object3D>();
		while( start <= length ){
			end = start + gap;
			TriFaceObjType[] types;
			int c;
			Object3D obj;
			// road
			types = TriFaceObjType.getRoad();
			c = count( start, end, types );
			if( c > 0 ){
				obj = make( start, end, types );
				if( obj != null ) { objs.add( obj ); }
			}
			start = end;
		}
		return objs.toArray( new Object3D[ objs.size() ] );
	}

	/**
	 * Works like makeRoad(length) but for the left group and then the right group in each slice.
	 */
	public Object3D[] makeDeco( float length ){
		float d = 1.0f;
		float gap = length / d;
		float start = 0.0f;
		float end = start + gap;
		ArrayList<Object3D> objs = new ArrayList<Object3D>();
		while( start <= length ){
			end = start + gap;
			TriFaceObjType[] types;
			int c;
			Object3D obj;
			// left deco
			types = TriFaceObjType.getLeft();
			c = count( start, end, types );
			if( c > 0 ){
				obj = make( start, end, types );
				if( obj != null ) { objs.add( obj ); }
			}
			// right deco
			types = TriFaceObjType.getRight();
			c = count( start, end, types );
			if( c > 0 ){
				obj = make( start, end, types );
				if( obj != null ) { objs.add( obj ); }
			}
			start = end;
		}
		return objs.toArray( new Object3D[ objs.size() ] );
	}

	/**
	 * Takes only faces typed exactly ROAD, unlike makeRoad(length), which also takes the sided
	 * base, terrace and tunnel types.
	 */
	public Object3D makeRoad(){
		return make( TriFaceObjType.ROAD );
	}

	/**
	 * Returns at most two meshes, left then right. An empty side is omitted, so an array position
	 * does not identify the side.
	 */
	public Object3D[] makeDeco(){
		ArrayList<Object3D> objs = new ArrayList<Object3D>();
		TriFaceObjType[] types;
		int c;
		Object3D obj;
		// left deco
		types = TriFaceObjType.getLeft();
		c = count( types );
		if( c > 0 ){
			obj = make( types );
			if( obj != null ) { objs.add( obj ); }
		}
		// right deco
		types = TriFaceObjType.getRight();
		c = count( types );
		if( c > 0 ){
			obj = make( types );
			if( obj != null ) { objs.add( obj ); }
		}
		return objs.toArray( new Object3D[ objs.size() ] );
	}

}
