/*
 * Describes a road item type: gid key, texture name, quad width and length, and a vertical flag,
 * where 1 makes RoadItemFactory stand the quad upright; the short constructor defaults the flag to
 * 0, flat.
 */
package speedbase.android.realbotou.com;

import java.io.Serializable;

public class RoadItemGroupData implements Serializable
{
	private static final long serialVersionUID = 1L;

	public int gid;
	public String tex;
	public float width;
	public float length;
	public int vertical = 0;

	public RoadItemGroupData(int gid, String tex, float width, float length, int vertical)
	{
		this.gid = gid;
		this.tex = tex;
		this.width = width;
		this.length = length;
		this.vertical = vertical;
	}

	public RoadItemGroupData(int gid, String tex, float width, float length)
	{
		this(gid, tex, width, length, 0);
	}
}
