/*
 * One sample point on the road path, holding its position, heading and pitch with their sines and
 * cosines, side ratios and map coordinates.
 */
package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

import java.io.Serializable;

public class WayPoint implements Serializable {

	private static final long serialVersionUID = 1;

	public int index;
	public float length;
	public float distance;
	public SimpleVector pos = new SimpleVector( 0, 0, 0 );
	public float angleH;
	public float angleV;
	public float sinH;
	public float sinV;
	public float cosH;
	public float cosV;
	public float ratioLeft;
	public float ratioRight;
	public float mapX;
	public float mapZ;

	public void log(){
		String f = "[\t%d\t]\tx=%.1f,\ty=%.1f,\tz=%.1f,\tlength=%.1f,\tdistance=%.1f,\tH=%.3f,\tV=%.3f,\trLeft=%.3f,\trRight=%.3f,\tmapX=%.3f,\tmapZ=%.3f";
		DebugLog.log( String.format(f, index, pos.x, pos.y, pos.z, length, distance, angleH, angleV, ratioLeft, ratioRight, mapX, mapZ ) );
	}

	/**
	 * Forward is (cosH*cosV, sinV, sinH*cosV) and sideways is the horizontal (sinH, 0, -cosH).
	 * With H=0 and V=0, along=10 and offset=2 give pos+(10,0,-2).
	 */
	public SimpleVector posAside( float along, float offset ){
		float dxz = along * cosV;
		SimpleVector v = new SimpleVector();
		v.x = cosH * dxz + sinH * offset;
		v.y = sinV * along;
		v.z = sinH * dxz - cosH * offset;
		v.add( pos );
		return v;
	}

	/**
	 * The sign of offset picks the side ratio, and zero returns length. With length=10, width=4,
	 * offset=-2 and ratioLeft=0.5, the result is (1-2*0.5/4)*10=7.5.
	 */
	public float getLengthByOffset( float offset, float width ){
		float ratio = 0.0f;
		if( offset < 0.0f ) { ratio = 1.0f - ratioLeft; }
		if( offset > 0.0f ) { ratio = 1.0f - ratioRight; }
		float offLength = ( 1.0f - Math.abs( offset ) * ratio / width ) * length;
		return offLength;
	}

}
