/*
 * Stores one level's race settings plus its item groups and item placements. read parses a
 * line-based key=value text format, deserialize restores a Java-serialized copy and serialize
 * writes one. Both loaders fall back to a default-built level instead of throwing. Items refer to
 * groups by gid, which getGroup resolves, and reverseItems mirrors item distances for levels
 * driven the other way.
 */
package speedbase.android.realbotou.com;

import com.threed.jpct.Logger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class LevelData implements Serializable{

	private static final long serialVersionUID = 1L;
	public boolean pathReversed;
	public int round;
	public int mode;
	public float target;
	public int npc;
	public ArrayList<RoadItemGroupData> groups;
	public ArrayList<RoadItemData> items;
	
	/**
	 * Defaults: forward path, one round, mode 0, target 1, four computer cars and empty lists.
	 */
	public LevelData() {
		this.pathReversed = false;
		this.round = 1;
		this.mode = 0;
		this.target = 1;
		this.npc = 4;
		this.groups = new ArrayList<RoadItemGroupData>();
		this.items = new ArrayList<RoadItemData>();
	}
	
	/**
	 * Clears direction, rounds and both lists, but keeps mode, target and npc as they were.
	 */
	public void reset() {
		this.pathReversed = false;
		this.round = 1;
		this.groups.clear();
		this.items.clear();
	}
	
	/**
	 * Linear search: with duplicate gids the first group added wins, and an unknown gid gives
	 * null.
	 */
	public RoadItemGroupData getGroup(int gid) {
		for (RoadItemGroupData rig : groups)
			if (rig.gid == gid)
				return rig;
		return null;
	}

	/**
	 * All errors are swallowed, so the caller cannot tell whether the file was written.
	 */
	public void serialize(String filename) {
		try {
			FileOutputStream fos = new FileOutputStream(filename);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(this);
			out.flush();
			out.close();
		} catch (Exception e) {
			// ignore
		}
	}
	
	public void log() {
		Logger.log("========================");
		Logger.log("reversed = "+pathReversed);
		Logger.log("round = "+round);
		for (RoadItemGroupData rig:groups) {
			Logger.log("group[ "+rig.gid + " ] = "+rig.tex+", "+rig.width+", "+rig.length);
		}
		for (RoadItemData ri:items) {
			Logger.log("item = "+ri.gid+", "+ri.distance+", "+ri.offset);
		}
		Logger.log("========================");
	}
	
	/**
	 * On any read or cast failure, the fresh default level is returned.
	 */
	public static LevelData deserialize(InputStream in) {
		LevelData level = new LevelData();
		try {
			ObjectInputStream ois = new ObjectInputStream(in);
			level = (LevelData)ois.readObject();
		} catch (Exception e){
			e.printStackTrace();
		}
		return level;
	}
	
	/**
	 * Mirrors distances in place about fullLength: 30 on a 100-long path becomes 70, and a second
	 * call restores 30.
	 */
	public static void reverseItems(LevelData level, float fullLength) {
		for (RoadItemData item : level.items) {
			item.distance = fullLength - item.distance;
		}
	}
	
	/**
	 * Lines are matched by prefix after trimming; unknown lines are skipped and a repeated key
	 * overwrites the earlier value. A malformed number ends parsing at that line, and everything
	 * read before it is kept.
	 */
	public static LevelData read(InputStream fis) {
		LevelData level = new LevelData();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String line;
			while((line = br.readLine()) != null) {
				//加载得到的文件行
				line = line.trim();
				if (line.startsWith("reversed=")) {
					//该关卡行驶方向是否反向行驶
					int reversed = Integer.parseInt(line.substring("reversed=".length()));
					// Only the value 1 means reversed; any other integer means forward.
					level.pathReversed = reversed==1?true:false;
				} else if (line.startsWith("round=")) {
					//该关卡总共行驶圈数
					
					level.round = Integer.parseInt(line.substring("round=".length()));
				} else if (line.startsWith("mode=")) {
					level.mode = Integer.parseInt(line.substring("mode=".length()));
				} else if (line.startsWith("target=")) {
					level.target = Float.parseFloat(line.substring("target=".length()));
				} else if (line.startsWith("npc=")) {
					// 电脑数量
					level.npc = Integer.parseInt(line.substring("npc=".length()));
				} else if (line.startsWith("type=")) {
					// 地图道具类型
					String type;
					type = line.substring("type=".length());
					String[] parts = type.split(",");
					// Four fields give a gid, a name and two floats. A fifth integer selects the
					// longer constructor, fields beyond it are ignored, and lines with fewer than
					// four fields are dropped.
					if(parts.length == 4) {
						level.groups.add(new RoadItemGroupData(Integer.parseInt(parts[0]), 
								parts[1], Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
					} else if (parts.length > 4) {
						level.groups.add(new RoadItemGroupData(Integer.parseInt(parts[0]), 
								parts[1], Float.parseFloat(parts[2]), Float.parseFloat(parts[3]), 
								Integer.parseInt(parts[4])));
					}
				} else if (line.startsWith("pos=")) {
					// 地图道具类型位置
					String pos = line.substring("pos=".length());
					String[] parts = pos.split(",");
					// Fields past the third are ignored, and shorter lines add nothing.
					if(parts.length >= 3) {
						int gid = Integer.parseInt(parts[0]);
						float distance = Float.parseFloat(parts[1]);
						float offset = Float.parseFloat(parts[2]);
						//加载得到的关卡道具类型位置的数据放入容器
						RoadItemData rid = new RoadItemData(gid, distance, offset);
						level.items.add(rid);
					}
				}
			}
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return level;
	}
}
