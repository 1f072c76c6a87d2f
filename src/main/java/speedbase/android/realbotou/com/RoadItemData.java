/*
 * Places one road item by group gid, cumulative road distance and sideways offset; the constructor
 * does not set id.
 */
package speedbase.android.realbotou.com;

import java.io.Serializable;

public class RoadItemData implements Serializable
{
	private static final long serialVersionUID = 1L;

	public int id;
	public int gid;

	public float distance;
	public float offset;

	public RoadItemData(int gid, float distance, float offset)
	{
		this.gid = gid;
		this.distance = distance;
		this.offset = offset;
	}
}
