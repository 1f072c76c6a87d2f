/*
 * Holds one level's settings: its map, race goal, limits, star thresholds and display text. It is
 * filled either from an XDReader record, read in a fixed field order, or from a short constructor
 * that sets only a few fields. AI profiles are attached later through setAIProfile, which getNPC
 * depends on.
 */
package com.raldador.tar.data;

import com.raldador.tar.components.RoadItemManager;
import com.raldador.tar.service.AIProfile;

import java.util.ArrayList;

public class LevelInfo {
	/**
	 * These values are stored in map_ver, and new instances default to MAP_VERSION_ADV2.
	 */
	public static final int MAP_VERSION_OLD = 0;
	public static final int MAP_VERSION_ADV = 1;
	public static final int MAP_VERSION_ADV2 = 2;

	public static final int RACE_MODE_TIME = 0;
	public static final int RACE_MODE_COMBAT = 1;
	public static final int RACE_MODE_KNOCKOUT = 2;
	public static final int RACE_MODE_DRIFT = 3;
	public static final int RACE_MODE_DESTROY = 4;
	public static final int RACE_MODE_GOLD = 5;
	
	public int level_id;
	public int map_id;
	public int map_ver = MAP_VERSION_ADV2;
	public String map_prefix;
	public int goldLevelIndex = 1;
	public int level_type;
	public String stage_info;
	public String item_info;
	public int pass_condition;
	public int time_limit;
	public int distance_limit;
	public int star_level_2;
	public int star_level_3;
	public String condition_describe;
	public String bgName;
	public int roleID;
	
	public ArrayList<RoadItemManager.RoadItemProfile> roadItems;
	
	private AIProfile.Game gameAI;
	private AIProfile.NPC[] npcAI;
	
	/**
	 * Only map_ver, map_prefix, pass_condition, level_type and goldLevelIndex are set from the
	 * arguments; the remaining parameters are unused and all other fields keep their defaults.
	 */
	public LevelInfo(int version, String prefix, String name, String map,
			String bgm_file, int npcCount, int aimType, int aimData, int star2, float star3, int role) {
		map_ver = version;
		map_prefix = map;
		pass_condition = npcCount;
		level_type = aimData;
		goldLevelIndex = role;
	}

	/**
	 * Fields are read in exactly this order, which must match the record layout; moving or
	 * dropping one read shifts every later field.
	 */
	public LevelInfo(XDReader r) {
		level_id = r.readInt();
		map_ver = r.readInt();
		map_id = r.readInt();
		map_prefix = r.readString();
		level_type = r.readInt();
		stage_info = r.readString();
		item_info = r.readString();
		pass_condition = r.readInt();
		time_limit = r.readInt();
		distance_limit = r.readInt();
		star_level_2 = r.readInt();
		star_level_3 = r.readInt();
		condition_describe = r.readString();
		bgName = r.readString();
		roleID = r.readInt();
	}
	
	public void setAIProfile(AIProfile.Game game, AIProfile.NPC[] npc) {
		gameAI = game;
		npcAI = npc;
	}
	
	/**
	 * Throws NullPointerException unless setAIProfile has already supplied a non-null game
	 * profile.
	 */
	public int getNPC() {
		return gameAI.npcCount;
	}
	
	/**
	 * condition_describe is used as a format string with pass_condition as its only argument, e.g.
	 * "Win %d races" with 3 gives "Win 3 races".
	 */
	public String getAimString() {
		return String.format(condition_describe, pass_condition);
	}
	
	@Override
	public String toString(){
	    return "LevelInfo [map_id=" + level_id + ", map_ver=" + map_ver +
	            ", map_prefix=" + map_prefix + ", level_type=" + level_type +
	            ", stage_info=" + stage_info + ", item_info=" + item_info
	            + ", pass_condition=" + pass_condition
	            + ", time_limit=" + time_limit + ", distance_limit=" + distance_limit
	            + ", star_level_2=" + star_level_2 + ", star_level_3="
	            + star_level_3 + ", condition_describe=" + condition_describe
	            + ", bgName= " + bgName
	            + "roleID= "+roleID
	            +"]";
	}
}
