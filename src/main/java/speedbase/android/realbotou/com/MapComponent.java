/*
 * Serializable snapshot of a map: names, preview, road info, ambient light, sky and scene
 * textures, mesh names, terrain pieces and level data. serialize writes it to a file, and
 * deserialize reads it back from a stream.
 */
package speedbase.android.realbotou.com;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import speedbase.android.realbotou.com.MapConfigElements.MCTerrainObj;

@SuppressWarnings("serial")
public class MapComponent implements Serializable {

	private static final long serialVersionUID = 1L;

	public String mapID;
	public String mapName;
	public String mapPreview;
	public RoadInfo roadInfo;
	public int ambientLightRed;
	public int ambientLightGreen;
	public int ambientLightBlue;
	public String skyTex;
	public String farlandTex;
	public String sceneTexInfo;
	public String sceneMesh;
	public String sceneRoadMesh;
	public ArrayList<MCTerrainObj> terrain;
	public float terrainDown;
	public int roadDoubleFaced;
	public LevelData level;
	
	/**
	 * Only terrain gets a list; the other references stay null, and ambient light starts at 0
	 * rather than MapConfig's 255.
	 */
	public MapComponent(){
		mapID = null;
		mapName = null;
		mapPreview = null;
		roadInfo = null;
		ambientLightRed = 0;
		ambientLightGreen = 0;
		ambientLightBlue = 0;
		skyTex = null;
		farlandTex = null;
		sceneTexInfo = null;
		sceneMesh = null;
		sceneRoadMesh = null;
		terrain = null;
		terrainDown = 0;
		roadDoubleFaced = 0;
		level = null;
		this.terrain = new ArrayList<MCTerrainObj>();
	}

	public void addTerrain(String mesh, String tex, float tileFactor) {
		terrain.add(new MCTerrainObj(mesh, tex, tileFactor));
	}

	/**
	 * Errors are ignored, but the finally block still closes the stream whenever it was created.
	 */
	public void serialize(String filename) {
		ObjectOutputStream out = null;
		try {
			FileOutputStream fos = new FileOutputStream(filename);
			out = new ObjectOutputStream(fos);
			out.writeObject(this);
			out.flush();
		} catch (Exception e) {
			// ignore
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Throwable e) {
				}
			}
		}
	}

	/**
	 * Returns null on any failure, unlike LevelData.deserialize, so callers must check the result.
	 */
	public static MapComponent deserialize(InputStream in) {
		MapComponent mc = null;
		try {
			ObjectInputStream ois = new ObjectInputStream(in);
			mc = (MapComponent)ois.readObject();
		} catch (Exception e){
			e.printStackTrace();
		}
		return mc;
	}
}
