package com.raldador.tar.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import a5game.lucidanimation.AnimationFile;

import com.raldador.tar.service.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import speedbase.android.realbotou.com.MapComponent;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

/** The game's data files as its readers take them: the XD tables, the HUD atlases, the animations and the level scenes. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

	@Before
	public void setUp() throws Exception {
		GameTables.install();
		IndianaConfig.instance = null;
	}

	@Test
	public void tablesGiveTheRecordsTheScreensIndex() {
		GameConfig config = GameConfig.instance();
		// 14 pages of 3 levels (SelectDownLayer), 5 tournament stages (BaiduVsSelectLayer)
		assertEquals(42, config.maps.size());
		assertEquals(5, config.vsmaps.size());
		assertEquals(5, config.maps.get(1).level_type);
		Set<Integer> types = new HashSet<Integer>();
		ArrayList<LevelInfo> levels = new ArrayList<LevelInfo>(config.maps);
		levels.addAll(config.vsmaps);
		for (LevelInfo level : levels) {
			types.add(level.level_type);
			assertNotNull(XDReader.create("data/drift_info_" + level.map_id + "_data.xd"));
			assertNotNull(XDReader.create("data/map_" + level.level_id + "_gold_data.xd"));
			if (level.level_type == 1 || level.level_type == 2) {
				for (String npcs : level.stage_info.split(",")) {
					assertTrue(npcs, XDReader.create("data/" + npcs).getRecordCount() > 0);
				}
				assertNotNull(level.item_info, XDReader.create("data/" + level.item_info));
			}
		}
		assertEquals(Set.of(1, 2, 3, 5), types);
		// cars 6 and 8 are named by the home screen; the last is the 29-yuan car
		assertEquals(9, config.carTypes.size());
		for (int i = 0; i < config.carTypes.size(); i++) {
			assertEquals(i, config.carTypes.get(i).id);
			assertEquals(2, config.getCarMaxLevel(i));
		}
		assertEquals(2, config.carTypes.get(8).level / 10);

		RoleConfig roles = RoleConfig.instance();
		assertEquals(16, roles.getCount());
		for (int i = 0; i < 16; i++) {
			assertEquals(i, roles.roleInfos.get(i).roleID);
			assertNotNull(roles.getRoleAttr(i, 3));
			assertTrue(roles.roleInfos.get(i).skill1_id < 3);
		}
		assertNull(roles.getRoleAttr(0, 4));

		// one achievement per level first (AchievementFrame reads stageInfos by its index), then the other 9 kinds
		AchiConfig achis = AchiConfig.instance();
		assertEquals(97, achis.getCount());
		assertEquals(10, achis.getTypeCount());
		assertEquals(0, achis.achiDatas.get(41).achiType);
		assertEquals(1, achis.achiDatas.get(42).achiType);

		// two pages of four prizes; a car prize names a car
		ArrayList<IndianaConfig.IndianaInfo> prizes = IndianaConfig.instance().indianaInfo;
		assertEquals(8, prizes.size());
		for (IndianaConfig.IndianaInfo prize : prizes) {
			assertTrue(prize.type != 3 || prize.num < config.carTypes.size());
		}

		assertNotNull(NameConfig.instance().getNameInfo(29).lastName);
	}

	@Test
	public void uiFindsEveryFrame() {
		BlitDataCache.removeAll();
		UI.set(854, 480);
		assertTrue(UI.getBlit(UI.GS_GAME_BTN_LEFT).sourceWidth > 0);
		for (int i = 0; i < 10; i++) {
			assertNotNull(BlitDataCache.get("count_down_" + i + ".png"));
			assertNotNull(BlitDataCache.get("drift_num_" + i + ".png"));
			assertNotNull(BlitDataCache.get("drift_num_s" + i + ".png"));
		}
		for (String name : new String[] { "knockout_2.png", "knockout_7.png", "knockout_npc.png", "miao.png", "jingshi.png",
				"game_drift.png", "game_bg.png", "game_M.png", "game_target.png" }) {
			assertNotNull(name, BlitDataCache.get(name));
		}
		BlitDataCache.load("UI/game_gold_time.json");
		assertNotNull(BlitDataCache.get("3.png"));

		// the animations, with as many as their callers start
		AnimationFile qhcs = new AnimationFile();
		qhcs.load("UI/anim/qhcs.am");
		assertEquals(6, qhcs.getAnimationSet().size());
		AnimationFile loading = new AnimationFile();
		loading.load("UI/LOADING/loading.am");
		assertEquals(3, loading.getAnimationSet().size());
	}

	@Test
	public void levelFileLoadsAsTheRaceLoadsIt() {
		GameConfig config = GameConfig.instance();
		for (int i = 0; i < 10; i++) {
			// levels 0 to 4, then the tournament's five stages (lastPlayedLevel 1000 and up)
			UserDataNew.instance().lastPlayedLevel = i < 5 ? i : 1000 + i - 5;
			MapComponent map = MapComponent.deserialize(Utils.rawIS(config.getMapFile(i % 5)));
			RoadInfo road = map.roadInfo;
			assertTrue(road.roadWidth > 0);
			assertEquals(road.get(road.wpCount - 1).distance, road.fullDistance, 0);
			// a closed loop: the last segment ends on the start
			WayPoint last = road.get(road.wpCount - 1);
			assertEquals(road.start.x, last.posAside(last.length, 0).x, 0.01f);
			assertEquals(road.start.z, last.posAside(last.length, 0).z, 0.01f);
			assertEquals(1, map.level.getGroup(1).gid);
		}
		// a race is three laps
		UserDataNew.instance().lastPlayedLevel = 0;
		float lap = MapComponent.deserialize(Utils.rawIS(config.getMapFile(0))).roadInfo.fullDistance;
		assertEquals(3, (int) (config.maps.get(0).distance_limit / lap + 0.5f));
	}
}
