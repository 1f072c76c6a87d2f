/*
 * Loads level, tournament, car and car-upgrade tables from .xd data files, once, inside the
 * constructor of a lazily created singleton, then answers level and car lookups from the resulting
 * lists. Loading runs in a fixed order: stages fill maps, tournament records fill vsmaps and get
 * their road items at once, then each stage gets an AI profile and road items, then cars are read,
 * and last the upgrade table is attached to cars already in carTypes. Level lookups choose vsmaps
 * over maps whenever the user's last played level is 1000 or more.
 */
package com.raldador.tar.data;

import android.util.Log;

import com.raldador.tar.components.RoadItemManager;
import com.raldador.tar.service.AIProfile;
import com.raldador.tools.Debug;

import java.util.ArrayList;

public class GameConfig {
	private static GameConfig					instance				= null;

	public static final float					SPEEDING_MODE_COUNTDOWN	= 10.0f;
	public static final float					SURVIVAL_MODE_COUNTDOWN	= 20.0f;

	public ArrayList<LevelInfo>					maps					= new ArrayList<LevelInfo>();
	public ArrayList<CarInfo>					carTypes;
	public ArrayList<LevelInfo>					vsmaps;

	/**
	 * Built on the first call and reused afterwards, so all file reading happens during that first
	 * call.
	 */
	public static GameConfig instance() {
		if (instance == null) {
			instance = new GameConfig();
		}

		return instance;
	}

	public String getMapName(int level_id) {
		return "";
	}

	public String getMapPreview(int level_id) {
		return "";
	}

	/**
	 * Appends "_scene.comp" to the level's map_prefix, so a prefix P gives "P_scene.comp"; an id
	 * outside the range gives null.
	 */
	public String getMapFile(int level_id) {
		if (level_id >= 0 && level_id < maps.size()) {
			// levels from 1000 on are tournament levels
			if (UserDataNew.instance().lastPlayedLevel >= 1000) {
				return vsmaps.get(level_id).map_prefix + "_scene.comp";
			} else {
				return maps.get(level_id).map_prefix + "_scene.comp";
			}
		}
		return null;
	}

	public void createLevelScript(int level_id) {
	}

	public LevelInfo getLevelInfo(int level) {
		if (level >= 0 && level < maps.size()) {
			if (UserDataNew.instance().lastPlayedLevel >= 1000) {
				return vsmaps.get(level);
			} else {
				return maps.get(level);
			}
		}

		return null;
	}

	public LevelInfo getByName(String name) {
		return null;
	}

	/**
	 * Returns the last valid index of the car's upgrade list, or -1 when carid is negative or past
	 * the end of carTypes.
	 */
	public int getCarMaxLevel(int carid) {
		if (carid >= 0 && carid < carTypes.size()) {
			return carTypes.get(carid).upgrade.size() - 1;
		}

		return -1;
	}
	

	public GameConfig() {
		int records;

		XDReader xml;
		xml = XDReader.create( "data/stageList_data.xd");
		if (xml != null) {
			records = xml.getRecordCount();
			for (int i = 0; i < records; i++) {
				LevelInfo levelInfo = new LevelInfo(xml);

				Debug.logd("LevelInfo", levelInfo.toString());

				maps.add(levelInfo);
			}

			xml.close();
		}
		
		
		vsmaps = new ArrayList<LevelInfo>();
		xml = XDReader.create( "data/tournament_data.xd");
		if (xml != null) {
			records = xml.getRecordCount();
			for (int i = 0; i < records; i++) {
				LevelInfo levelInfo = new LevelInfo(xml);

				vsmaps.add(levelInfo);
				// Tournament levels get road items here, record by record; the AI profiles set up
				// below are applied to the stage list only.
				setupLevelRoadItemProfile(0, i, vsmaps);
			}

			xml.close();
		}
		
		for (int i = 0; i < maps.size(); i++) {
			setupLevelAIProfile(0, i);
			

		}
		
		
		for (int i = 0; i < maps.size(); i++) {
			setupLevelRoadItemProfile(0, i, maps);
		}
		
		
		xml = XDReader.create( "data/cars_data.xd");
		if (xml != null) {
			carTypes = new ArrayList<CarInfo>(xml.getRecordCount());
			for (int i = 0; i < xml.getRecordCount(); i++) {
				CarInfo carInfo = new CarInfo(xml);
				Log.e("TAR", carInfo.toString());

				carTypes.add(carInfo);
			}

			xml.close();
		} else  Log.e("TAR", "xd car info read faild");
		
		
		// Each upgrade record is a car id followed by four comma-separated strings (speed,
		// acceleration, drift speed, price) read in that order; the result goes to
		// carTypes.get(carId), so the car file has to be read first.
		xml = XDReader.create( "data/upgrade_info_data.xd");
		if (xml != null) {
			int carId;
			ArrayList<AttributeExt> attrs;

			for (int i = 0; i < xml.getRecordCount(); i++) {
				carId = xml.readInt();
				attrs = new ArrayList<AttributeExt>();
				String[] str_speed = xml.readString().split(",");
				String[] str_accel = xml.readString().split(",");
				String[] str_drift_speed = xml.readString().split(",");
				String[] str_upgrade_price = xml.readString().split(",");
				AttributeExt attrExt;
				attrExt = new AttributeExt();
				// The list starts with a default AttributeExt, so the first parsed column lands at
				// index 1 and a car with N parsed columns gets N + 1 entries.
				attrs.add(attrExt);
				
				

				// Stops at the shortest of the four lists; speeds are divided by 3600 and
				// acceleration by 100, so "180" becomes 0.05 and "250" becomes 2.5. A column whose
				// text fails to parse is dropped by the empty catch, which moves later columns
				// down one index.
				for (int j = 0; j < str_speed.length && j < str_accel.length && j < str_drift_speed.length && j < str_upgrade_price.length; j++) {
					attrExt = new AttributeExt();
					try {
						attrExt.max_speed = Float.parseFloat(str_speed[j]) / 3600.0f;
						attrExt.accelerate = Float.parseFloat(str_accel[j]) / 100.0f;
						attrExt.curve_speed = Float.parseFloat(str_drift_speed[j]) / 3600.0f;
						attrExt.attrib_cost = Integer.parseInt(str_upgrade_price[j]);

						attrs.add(attrExt);
					} catch (Exception e) {
					}
				}

				carTypes.get(carId).setUpgradeInfo(attrs);
			}

			xml.close();
		}
	}

	
	/**
	 * Falls back to GAME_NORMAL with a single NPC_C when no profile loads; the log shows the level
	 * number counted from 1.
	 */
	private void setupLevelAIProfile(int mode, int level)
	{
		LevelInfo levelInfo = maps.get(level);		
		AIProfile aiInfo = AIProfile.loadFromProfile(mode, level);
		
		if (aiInfo != null) {
			levelInfo.setAIProfile(aiInfo.getGameAI(), aiInfo.getNPCAIs());
		} else {
			Log.e("AI", "Level AI profile missing: " + (level + 1));
			levelInfo.setAIProfile(AIProfile.GAME_NORMAL, new AIProfile.NPC[] {AIProfile.NPC_C});
		}
	}
	
	/**
	 * The maps parameter hides the field of the same name, so this works on whichever list is
	 * passed in; roadItems is replaced on every call.
	 */
	private void setupLevelRoadItemProfile(int mode, int level, ArrayList<LevelInfo> maps)
	{

		
		LevelInfo levelInfo = maps.get(level);		
		levelInfo.roadItems = new ArrayList<RoadItemManager.RoadItemProfile>();
		float[] item_length = null;

		// A map id without a case leaves item_length null, and no items are created below.
		switch (levelInfo.map_id)
		{
		case 0:
			item_length = new float[]{490.f, 1580.f};
			break;
		case 1:
			item_length = new float[]{700.f, 2170.f};
			break;
		case 2:
			item_length = new float[]{700.f, 2380.f};
			break;
		case 3:
			item_length = new float[]{490.f, 2380.f};
			break;
		case 4:
			item_length = new float[]{910.f, 1960.f};
			break;
		case 5:
			item_length = new float[]{700.f, 2380.f};
			break;

		case 6:

			item_length = new float[]{910.f, 1960.f};
			break;
		case 7:

			item_length = new float[]{700.f, 2380.f};
			break;
		
		}
		

		int itemType = 5095;

		
		// Level type 5 overrides both the item type and the positions whatever the map; level id 0
		// changes only the type and keeps the map's positions.
		if(levelInfo.level_type == 5)
		{
			itemType = 4100;
			item_length = new float[]{570.f, 2170.0f};	
		}
			
		
		if (levelInfo.level_id == 0) {
			itemType = 4100;
		}
		// levels of type 3 get no road items
		if((levelInfo.level_type != 3)&&(item_length!=null))
		{
			// Each position yields three items, at offsets -0.3, 0 and 0.3; map 0, for example,
			// gets six items, at 490 and 1580.
			for (float pos:item_length)
			{
				levelInfo.roadItems.add(new RoadItemManager.RoadItemProfile(itemType, pos, -0.3f));
				levelInfo.roadItems.add(new RoadItemManager.RoadItemProfile(itemType, pos,  0.0f));
				levelInfo.roadItems.add(new RoadItemManager.RoadItemProfile(itemType, pos,  0.3f));
			}
		}
	}
}
