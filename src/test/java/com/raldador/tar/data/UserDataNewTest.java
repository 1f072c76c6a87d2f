package com.raldador.tar.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;

import com.raldador.tar.service.MusicManager;
import com.raldador.tar.xui.components.DailyIconCell;
import com.raldador.tar.xui.components.VipShowLayer;
import com.vallavia.piaoyi.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The player's saved data, driven by the calls the screens make, and read back as after a restart. */
@RunWith(RobolectricTestRunner.class)
public class UserDataNewTest {

	@Before
	public void tables() throws Exception {
		GameTables.install();
	}

	@After
	public void forget() throws Exception {
		GameTables.newProcess();
	}

	private static UserDataNew restart() throws Exception {
		GameTables.newProcess();
		return UserDataNew.instance();
	}

	@Test
	public void saveChainsSurviveARestart() throws Exception {
		UserDataNew ud = UserDataNew.instance();
		// a new player: the first car, no driver, music on, one gold-race ticket; one stage per "three stars" achievement
		assertEquals(3, ud.carInfos.length);
		assertEquals(3, ud.roleInfos.length);
		assertEquals(3, ud.stageInfos.length);
		assertTrue(ud.isCarUnlocked(0));
		assertFalse(ud.isCarUnlocked(1));
		assertEquals(-1, ud.driver_main_id);
		assertEquals(-1, ud.getMainDriverLevel());
		assertTrue(ud.music);
		assertEquals(1, ud.goldTicketNum);
		assertEquals(0, ud.name.length());

		// a race won (GameView3D, then GameActivity's chain), a car bought and a driver chosen
		ud.stageInfos[1].star = 3;
		ud.stageInfos[1].score = 1234;
		ud.stageInfos[1].time = 65000;
		ud.progress++;
		ud.score += 1234;
		ud.setGold(950);
		ud.saveStageInfo(false, 1).saveProgress(false).saveGoldNum(false).saveRankInfo(true);
		ud.carInfos[2].unlocked = 1;
		ud.carInfos[2].level = 2;
		ud.carIndex = 2;
		ud.saveCarInfo(false).saveCarIndex(true);
		ud.roleInfos[1].unlocked = 1;
		ud.roleInfos[1].level = 3;
		ud.driver_main_id = 1;
		ud.saveRoleInfo(false, 1).saveDiverMainID(true);
		ud.guides[4] = 2;
		ud.indiana_guides[5] = -1;
		ud.saveGuide(false).saveIndianaGuide(true);
		// a Baidu VS stage: the best time stays
		ud.checkBaiduVsResult(3, 90000);
		ud.checkBaiduVsResult(3, 95000);
		ud.saveBaiduVsResult1(false).saveBaiduVsResult(true);
		// left uncommitted
		ud.matchcount = 5;
		ud.saveMatchCount(false);

		UserDataNew again = restart();
		assertNotSame(ud, again);
		assertEquals(3, again.stageInfos[1].star);
		assertEquals(1234, again.stageInfos[1].score);
		assertEquals(65000, again.stageInfos[1].time);
		assertEquals(0, again.stageInfos[2].star);
		assertEquals(1, again.progress);
		assertEquals(1234, again.score);
		assertEquals(950, again.getGold());
		assertTrue(again.isCarUnlocked(2));
		assertEquals(2, again.carInfos[2].level);
		assertEquals(2, again.carIndex);
		assertEquals(1, again.driver_main_id);
		assertEquals(3, again.getMainDriverLevel());
		assertEquals(2, again.guides[4]);
		assertEquals(-1, again.indiana_guides[5]);
		assertEquals(90000, again.BaiduVsResults[3]);
		assertTrue(again.BaiduVsResults[0] > 90000);
		assertEquals(0, again.matchcount);
	}

	@Test
	public void goldAddsAndItemsNeverGoBelowZero() throws Exception {
		UserDataNew ud = UserDataNew.instance();
		ud.setGold(8000);
		ud.setGold(-30);
		assertEquals(7970, ud.getGold());
		// in the race with none left: nothing is used
		assertFalse(ud.addRacing(-1));
		assertFalse(ud.addMissle(-1));
		assertEquals(0, ud.getRacing());
		// bought before the race (PreRechargeUI): the item, then its gold
		if (ud.addShield(1)) {
			ud.setGold(-G.PROP_PRICE[5]);
		}
		ud.saveGoldNum(true);
		assertTrue(ud.addMissle(2));
		assertTrue(ud.addMissle(-1));
		assertFalse(ud.addShield(-2));
		assertEquals(1, ud.getShield());

		// the items are kept without a save of their own (the race and BuyProp save none)
		ud = restart();
		assertEquals(1, ud.getMissle());
		assertEquals(1, ud.getShield());
		assertEquals(7970 - G.PROP_PRICE[5], ud.getGold());
	}

	@Test
	public void anAchievementIsCollectableFromReachedUntilCollected() {
		UserDataNew ud = UserDataNew.instance();
		assertFalse(ud.achiUnGetable());
		// achievement 2: stage 2 three-starred
		ud.stageInfos[2].star = 2;
		assertFalse(ud.achiUnGetable());
		ud.stageInfos[2].star = 3;
		assertTrue(ud.achiUnGetable());
		// collected as AchievementFrame does
		ud.bAchieveID[2] = true;
		ud.setGold(AchiConfig.instance().achiDatas.get(2).awardAmount);
		ud.savebAchieve(false, 2).saveGoldNum(true);
		assertFalse(ud.achiUnGetable());
		assertEquals(300, ud.getGold());

		// counters: 10 races, 2 roles
		ud.matchcount = 9;
		assertFalse(ud.achiUnGetable());
		ud.matchcount = 10;
		assertTrue(ud.achiUnGetable());
		ud.bAchieveID[4] = true;
		ud.roleInfos[0].unlocked = 1;
		assertFalse(ud.achiUnGetable());
		ud.roleInfos[2].unlocked = 1;
		assertTrue(ud.achiUnGetable());
	}

	@Test
	public void dailyRewardDoubledForVipAndTheVipPackOncePerDay() throws Exception {
		UserDataNew ud = UserDataNew.instance();
		// day 1 of the login week, then VIP bought (RaldadorPay after pay index 9), then day 2
		new DailyIconCell(0, 0).setItemState();
		assertEquals(1200, ud.getGold());
		ud.setVipEnable(true);
		assertEquals(1, ud.getVipLevel());
		assertEquals(100, ud.goldaddition);
		ud.loginDays = 1;
		new DailyIconCell(1, 1).setItemState();
		assertEquals(6, ud.getMissle());

		// the VIP daily pack (VipShowLayer's buy button)
		assertTrue(System.currentTimeMillis() > ud.getVIPdailyTime);
		final List<Integer> events = new ArrayList<Integer>();
		new VipShowLayer(new XActionListener() {
			public void actionPerformed(XActionEvent e) {
				events.add(e.getId());
			}
		}).buyVIPcallback();
		assertEquals(4160, (int) events.get(0));

		ud = restart();
		assertEquals(1, ud.getVipLevel());
		assertEquals(1, ud.loginDays);
		assertEquals(6200, ud.getGold());
		assertEquals(2, ud.goldTicketNum);
		assertEquals(11, ud.getMissle());
		assertEquals(5, ud.getShield());
		// taken for today: it comes back at the next midnight
		long wait = ud.getVIPdailyTime - System.currentTimeMillis();
		assertTrue(wait > 0 && wait <= 24 * 3600 * 1000L);
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(ud.getVIPdailyTime);
		assertEquals(0, next.get(Calendar.HOUR_OF_DAY) + next.get(Calendar.MINUTE) + next.get(Calendar.SECOND));
	}

	@Test
	public void localRankingPlacesThePlayerAmongNamedOpponents() throws Exception {
		UserDataNew ud = UserDataNew.instance();
		int n = GameTables.NAMES.length;
		ud.getRankInfo(false);
		ArrayList<UserDataNew.RankOtherInfo> list = ud.rankOtherInfos;
		assertEquals(n + 1, list.size());
		// a new player is last
		assertEquals(n + 1, ud.rank);
		assertEquals(n, ud.rankIndex);
		for (int i = 0; i < list.size(); i++) {
			UserDataNew.RankOtherInfo info = list.get(i);
			assertEquals(i + 1, info.rank);
			assertTrue(info.headId >= 0 && info.headId < 3);
			if (i > 0)
				assertTrue(info.score <= list.get(i - 1).score);
			if (i != ud.rankIndex)
				assertTrue(info.name, info.name.matches("[赵钱孙李][一二三四]"));
		}

		// after a race (GameActivity 4114 → getRankInfo(true), then BeyondLayer shows the one just passed)
		ud.score = list.get(n - 2).score + 1;
		ud.getRankInfo(true);
		assertEquals(n - 1, ud.rank);
		UserDataNew.RankOtherInfo passed = ud.rankOtherInfos.get(ud.rankIndex + 1);
		assertEquals(n, passed.rank);
		assertEquals(list.get(n - 2).name, passed.name);
		ud.saveRankInfo(true);

		ud = restart();
		assertEquals(n - 1, ud.rank);
		ud.getRankInfo(false);
		assertEquals(list.get(0).name, ud.rankOtherInfos.get(0).name);
		assertEquals(n - 1, ud.rank);
	}

	@Test
	public void musicSwitchPausesAndResumesAndStaysOff() throws Exception {
		for (String f : new String[] { "player", "track" }) {
			Field field = MusicManager.class.getDeclaredField(f);
			field.setAccessible(true);
			field.set(null, f.equals("track") ? (Object) 0 : null);
		}
		for (int raw : new int[] { R.raw.music_menu, R.raw.music_game_1 })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.vallavia.piaoyi/" + raw),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});

		// home screen: menu music; settings: music off, then the activity resumes
		MusicManager.start(1, true);
		MediaPlayer menu = players.get(0);
		assertTrue(menu.isPlaying());
		assertTrue(menu.isLooping());
		UserDataNew.instance().setMusicEnabled(false);
		assertFalse(menu.isPlaying());
		MusicManager.start(-1);
		assertFalse(menu.isPlaying());

		// the race starts silent, and the setting holds after a restart
		MusicManager.start(2, true);
		MediaPlayer race = players.get(1);
		assertFalse(race.isPlaying());
		UserDataNew ud = restart();
		assertFalse(ud.music);
		// pause menu: music on again plays the race track
		ud.setMusicEnabled(true);
		assertTrue(race.isPlaying());
	}
}
