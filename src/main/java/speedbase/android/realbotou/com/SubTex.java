/*
 * Holds one named sub-rectangle of a texture atlas as corner coordinates (u0,v0)-(u1,v1), parsed
 * from one line of a SubTexList file.
 */
package speedbase.android.realbotou.com;

public class SubTex {

	public String subName;
	public float u0;
	public float v0;
	public float u1;
	public float v1;

	public SubTex( String subName, float u0, float v0, float u1, float v1 ){
		this.subName = subName;
		this.u0 = u0;
		this.v0 = v0;
		this.u1 = u1;
		this.v1 = v1;
	}

	public void log(){
		DebugLog.log( " [ " + subName + " ] " + u0 + ", " + v0 + ", " + u1 + ", " + v1 );
	}


}
