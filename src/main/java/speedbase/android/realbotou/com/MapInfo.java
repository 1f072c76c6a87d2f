/*
 * Holds one map's identifier, display name and resource file names; the two-argument constructor
 * derives the names, so ID m1 gives m1_preview.jpg, m1_road_preview.jpg and m1_scene.comp.
 */
package speedbase.android.realbotou.com;

public class MapInfo
{
	public String mapID;
	public String mapName;
	public String mapPreview;
	public String roadPreview;
	public String mapFile;

	public MapInfo(String mapID, String mapName, String mapPreview, String roadPreview, String mapFile)
	{
		this.mapID = mapID;
		this.mapName = mapName;
		this.mapPreview = mapPreview;
		this.roadPreview = roadPreview;
		this.mapFile = mapFile;
	}

	public MapInfo(String mapID, String mapName)
	{
		this(mapID, mapName, mapID + "_preview.jpg", mapID + "_road_preview.jpg", mapID + "_scene.comp");
	}
}
